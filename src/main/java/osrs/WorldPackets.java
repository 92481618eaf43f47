package osrs;

/**
 * The server's world packets (opcodes from FIRST on): the map square, ground items and friends
 * (players and NPCs come in ActorUpdates' packets), decoded into the world view that the app
 * reads. Coordinates on the wire are world tiles (unsigned shorts); everything lies on the map's
 * plane. Payloads:
 * <ul>
 * <li>MAP: base x, base y (shorts), plane (byte): the top-level world view, made or emptied, whose
 * 104 by 104 scene starts at the base.</li>
 * <li>ITEM: item id (short), quantity (int), x, y (shorts): a stack on the tile's item layer.</li>
 * <li>FRIENDS: friend list entries as FriendList.readFriendsInto reads them.</li>
 * </ul>
 */
public class WorldPackets {

	static final int FIRST = 10;
	static final int MAP = 10;
	static final int ITEM = 15;
	static final int FRIENDS = 18;
	/** Scene size in tiles. */
	static final int SIZE = 104;

	static void handle(int opcode, PacketBuffer buffer, int length) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (opcode == MAP) {
			int baseX = buffer.readUnsignedShort();
			int baseY = buffer.readUnsignedShort();
			int plane = buffer.readUnsignedByte(0);
			if (world == null) {
				world = LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, SIZE, SIZE, plane, CollisionData2.defaultData);
			} else {
				world.reset((byte) 0);
				world.arrayState.playerCount = 0;
				world.npcCount = 0;
			}
			world.baseX = baseX;
			world.baseY = baseY;
			world.plane = plane;
			client.localPlayerIndex = -1;
			LocalPlayerHolder.localPlayer = null;
			SceneRenderer.flatGround(world);
			return;
		}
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
		}
	}
}
