package osrs;

/**
 * The server's world packets (opcodes from FIRST on): ground items and friends, decoded into the
 * world view that the app reads (made by the region load, RegionPackets; players and NPCs come in
 * ActorUpdates' packets). Coordinates on the wire are world tiles (unsigned shorts); everything
 * lies on the map's plane. Payloads:
 * <ul>
 * <li>ITEM: item id (short), quantity (int), x, y (shorts): a stack on the tile's item layer.</li>
 * <li>FRIENDS: friend list entries as FriendList.readFriendsInto reads them.</li>
 * <li>ENTITIES, ENTITY_MAP: the world entities (see WorldEntities).</li>
 * </ul>
 */
public class WorldPackets {

	static final int FIRST = 10;
	static final int ITEM = 15;
	static final int FRIENDS = 18;
	static final int ENTITIES = 16;
	static final int ENTITY_MAP = 17;
	/** Scene size in tiles. */
	static final int SIZE = 104;

	static void handle(int opcode, PacketBuffer buffer, int length) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (world == null) {
			return;
		}
		if (opcode == ITEM) {
			GameObject2 item = new GameObject2();
			item.id = buffer.readUnsignedShort();
			item.rotation = buffer.readInt();
			int x = buffer.readUnsignedShort() - world.baseX;
			int y = buffer.readUnsignedShort() - world.baseY;
			if (x >= 0 && y >= 0 && x < SIZE && y < SIZE) {
				if (world.tiles[world.plane][x][y] == null) {
					world.tiles[world.plane][x][y] = new CircularNodeList();
				}
				item.setTileX(x);
				item.setTileY(y);
				world.tiles[world.plane][x][y].addNodeLast(item);
				ClassLookup.drawAt(world, world.plane, x, y, 0);
			}
		} else if (opcode == FRIENDS) {
			ElementComparator.sharedStream.loadFriendList(buffer, length, 0);
		} else if (opcode == ENTITIES) {
			MovementUpdater.readMovementUpdate(world, buffer, 0);
		} else if (opcode == ENTITY_MAP) {
			WorldEntities.loadMap(world, buffer);
		}
	}
}
