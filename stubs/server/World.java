/*
 * Stand-in for the game's server: the game world a session sees (the local player, NPCs, other
 * players, ground items), sent as the client's world packets (see osrs.WorldPackets; the players
 * and NPCs in ActorWorld).
 */
package server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The world's commands, one a line (coordinates are world tiles, on plane 0): item ID QTY X Y;
 * the players' and NPCs' in ActorWorld, and the social ones (see Social).
 */
public class World {

	public static final int ITEM = 15;
	public static final int FRIENDS = 18;
	/** Where players start, and the local player's index. */
	static final int SPAWN_X = 3222;
	static final int SPAWN_Y = 3218;
	/** The NPCs' tiles by index; every session sees the same NPCs. */
	static final Map<Integer, int[]> NPC_TILES = new ConcurrentHashMap<>();

	/** Puts the session's player in the world at the spawn, in the map square around it. */
	static void enter(GameServer.Session session) throws IOException {
		Scenery.enter(session, SPAWN_X, SPAWN_Y);
		ActorWorld.enter(session, (SPAWN_X >> 3) - Scenery.REACH << 3, (SPAWN_Y >> 3) - Scenery.REACH << 3, SPAWN_X, SPAWN_Y);
	}

	/** Runs a world command for the session; false when the command is not a world command. */
	static boolean command(GameServer.Session session, String line) throws IOException {
		if (ActorWorld.command(session, line)) {
			return true;
		}
		String[] w = line.split(" ");
		if (Scenery.command(session, line)) {
			return true;
		}
		switch (w[0]) {
			case "item":
				session.send(ITEM, item(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
				return true;
			case "song": case "crossfade": case "sound":
				return Sounds.command(session, line);
			default:
				return Social.command(session, line) || Interfaces.command(session, line) || Camera.command(session, w) || Items.command(session, line)
					|| Entities.command(session, line);
		}
	}

	public static byte[] item(int id, int quantity, int x, int y) throws IOException {
		return GameServer.packet(o -> { o.writeShort(id); o.writeInt(quantity); o.writeShort(x); o.writeShort(y); });
	}
}
