package osrs;

import net.runelite.api.NpcOverrides;

/**
 * What one NPC shows in place of its definition's models and colours (see
 * AnimationDef.getNpcModel); a null array keeps the definition's own. Also holds the left scroll
 * arrow of the world list; null until loaded.
 */
public class ModelOverride implements NpcOverrides {

	public static IndexedSprite leftArrowSprite;

	/** Models to build the NPC from. */
	int[] modelIds;

	/** Colours given to the definition's recolour sources, by index. */
	short[] recolorTargets;

	/** Textures given to the definition's retexture sources, by index. */
	short[] retextureTargets;

	/** The NPC is drawn with the local player's appearance instead. */
	boolean useLocalPlayer;
}
