package osrs;

/**
 * Brings an NPC in line with its definition.
 */
public class EntityUpdater {

	/** The file part of a packed config id: its low 16 bits (see ConfigLoader.load for the group). */
	static int lookup(int configId, int garbage) {
		return configId & 65535;
	}

	/** Gives the NPC its definition's size, turn rate and the sequences it stands, turns, walks and runs with. */
	static void updateEntity(NpcActor npc, byte garbage) {
		AnimationDef definition = npc.composition;
		npc.tileBase = definition.size;
		npc.turnRate = definition.turnRate;
		npc.idlePoseAnimation = definition.idleAnimation;
		npc.idleRotateLeft = definition.turnLeftAnimation;
		npc.idleRotateRight = definition.turnRightAnimation;
		npc.walkAnimation = definition.walkAnimation;
		npc.walkRotate180 = definition.walkBackAnimation;
		npc.walkRotateLeft = definition.walkLeftAnimation;
		npc.walkRotateRight = definition.walkRightAnimation;
		npc.runAnimation = definition.runAnimation;
	}
}
