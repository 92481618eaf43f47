package osrs;

/**
 * The server's world packets (opcodes from FIRST on): the local player, NPCs, other players and
 * ground items, decoded into the world view that the app reads (made by the region load,
 * RegionPackets). Coordinates on the wire are world tiles (unsigned shorts); everything lies on
 * the map's plane. Payloads:
 * <ul>
 * <li>PLAYER: index (short), local (byte, 1 for this client's player), x, y (shorts), then the
 * appearance block as PlayerActor.readAppearance reads it (name, levels, parts).</li>
 * <li>NPC: index, id, x, y (shorts), name (string; empty keeps the definition's name).</li>
 * <li>NPC_REMOVE: index (short).</li>
 * <li>HIT: index, damage (shorts), health (byte, on the scale of health bar 0; 0 is a death).</li>
 * <li>ITEM: item id (short), quantity (int), x, y (shorts): a stack on the tile's item layer.</li>
 * <li>ANIM: the local player's animation (short, 65535 for none).</li>
 * <li>TARGET: the local player's interacting index (int: -1 none, an NPC index, or 65536 plus a
 * player index).</li>
 * <li>FRIENDS: friend list entries as FriendList.readFriendsInto reads them.</li>
 * </ul>
 */
public class WorldPackets {

	static final int FIRST = 10;
	static final int PLAYER = 11;
	static final int NPC = 12;
	static final int NPC_REMOVE = 13;
	static final int HIT = 14;
	static final int ITEM = 15;
	static final int ANIM = 16;
	static final int TARGET = 17;
	static final int FRIENDS = 18;
	/** Scene size in tiles. */
	static final int SIZE = 104;

	static void handle(int opcode, PacketBuffer buffer, int length) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (world == null) {
			return;
		}
		PlayerActor local = AnimatedObject.gameClient.getLocalActor();
		if (opcode == PLAYER) {
			int index = buffer.readUnsignedShort();
			boolean isLocal = buffer.readUnsignedByte(0) == 1;
			int x = buffer.readUnsignedShort() - world.baseX;
			int y = buffer.readUnsignedShort() - world.baseY;
			PlayerActor player = new PlayerActor();
			if (isLocal) {
				client.localPlayerIndex = index;
				LocalPlayerHolder.localPlayer = player;
			}
			player.readAppearance(new Buffer3(java.util.Arrays.copyOfRange(buffer.array, buffer.offset, length)), (byte) 0);
			player.teleportTo(x, y, (byte) 0);
			if (world.players[index] == null) {
				world.arrayState.playerIndices[world.arrayState.playerCount++] = index;
			}
			world.players[index] = player;
			world.setPlayer(index);
		} else if (opcode == NPC) {
			int index = buffer.readUnsignedShort();
			AnimationDef definition = PlayerComparator.loadConfig(buffer.readUnsignedShort(), 0);
			int x = buffer.readUnsignedShort() - world.baseX;
			int y = buffer.readUnsignedShort() - world.baseY;
			NpcActor npc = new NpcActor();
			npc.setComposition(definition);
			npc.composition = definition;
			npc.setName(buffer.readString((byte) 0), 0);
			npc.setPathPosition(x, y, true, (byte) 70);
			if (world.npcs[index] == null) {
				world.npcIndices[world.npcCount++] = index;
			}
			world.npcs[index] = npc;
			world.setNpc(index);
		} else if (opcode == NPC_REMOVE) {
			int index = buffer.readUnsignedShort();
			world.npcs[index] = null;
			world.setNpc(index);
			int kept = 0;
			for (int i = 0; i < world.npcCount; ++i) {
				if (world.npcIndices[i] != index) {
					world.npcIndices[kept++] = world.npcIndices[i];
				}
			}
			world.npcCount = kept;
		} else if (opcode == HIT) {
			NpcActor npc = world.npcs[buffer.readUnsignedShort()];
			int damage = buffer.readUnsignedShort();
			int health = buffer.readUnsignedByte(0);
			if (npc != null) {
				// Hitsplat type 1 is damage; health bar 0 is the plain one, whose empty bar is a death.
				npc.queueAnimationSlot(1, damage, -1, 0, client.gameCycle, 0, 0);
				npc.addHealthBar(0, client.gameCycle, 0, 0, health, health, 0);
			}
		} else if (opcode == ITEM) {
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
		} else if (opcode == ANIM && local != null) {
			int animation = buffer.readUnsignedShort();
			local.setAnimation(animation == 65535 ? -1 : animation);
		} else if (opcode == TARGET && local != null) {
			// Stored times the inverse of getInteractingIndex's multiplier.
			local.interactingIndex = buffer.readInt() * 1082848029;
		} else if (opcode == FRIENDS) {
			ElementComparator.sharedStream.loadFriendList(buffer, length, 0);
		}
	}
}
