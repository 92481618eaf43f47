package osrs;

/**
 * The server's map packets (opcodes 20 to 24): the region load, read by
 * ProjectileImpl.loadRegionData, and the zone updates, read by SoundThread.handleMapPacket. Forms:
 * <ul>
 * <li>REGION: as loadRegionData reads it (not instanced): the centre chunk's y, a skipped short,
 * the chunk's x, the region count and 4 key ints per region. The top-level world view is made or
 * emptied, its scene's base 6 chunks south-west of the centre chunk, and the scene load starts
 * (game state 25, LoaderHolder.tickLoader each cycle until it is in).</li>
 * <li>ZONE: the scene x, y (unsigned bytes) of the zone's south-west tile, which the zone packets
 * after it are placed from.</li>
 * <li>LOC_DEL, LOC_ADD, LOC_ANIM: a location removed, added or animated, as handleMapPacket reads
 * them (MapPacketType OBJECT_PLACE, OBJECT_PLACE_ROTATED, OBJECT_PLACE_CHECKED).</li>
 * </ul>
 */
public class RegionPackets {

	static final int REGION = 20;
	static final int ZONE = 21;
	static final int LOC_DEL = 22;
	static final int LOC_ADD = 23;
	static final int LOC_ANIM = 24;
	static final int LAST = 29;

	/** Scene size in tiles. */
	static final int SIZE = 104;

	static void handle(int opcode, PacketBuffer buffer) {
		if (opcode == REGION) {
			ProjectileImpl.loadRegionData(false, buffer, (byte) 0);
			enter((ModelCache.loadChunkX - 6) << 3, (ModelCache.loadChunkY - 6) << 3);
			client.reloadPending = true;
			Timer.setState(25, (byte) 0);
		} else if (opcode == ZONE) {
			SceneZoneX.originX = buffer.readUnsignedByte(0);
			SceneZoneY.originY = buffer.readUnsignedByte(0);
		} else if (ClientData2.current != null) {
			SoundThread.handleMapPacket(opcode == LOC_DEL ? MapPacketType.OBJECT_PLACE : opcode == LOC_ADD ? MapPacketType.OBJECT_PLACE_ROTATED : MapPacketType.OBJECT_PLACE_CHECKED, (byte) 0);
		}
	}

	/** The top-level world view, made or emptied, with its scene's base at the world tile (baseX, baseY). */
	static void enter(int baseX, int baseY) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (world == null) {
			world = new WorldViewImpl(-1, SIZE, SIZE, 0, CollisionData2.defaultData);
		} else {
			world.reset((byte) 0);
			world.arrayState.playerCount = 0;
			world.npcCount = 0;
		}
		LocalPlayerHolder2.topLevelWorld = world;
		// The names the first commit reads the top-level view by: the scene load's, the drawn
		// scene's and the zone updates'.
		LocalPlayerHolder2.localPlayer = world;
		ActiveScene.instance = world;
		ClientData2.current = world;
		world.baseX = baseX;
		world.baseY = baseY;
		client.localPlayerIndex = -1;
		LocalPlayerHolder.localPlayer = null;
	}
}
