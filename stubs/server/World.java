/*
 * Stand-in for the game's server: the game world a session sees (the local player, NPCs, other
 * players, ground items), sent as the client's world packets (see osrs.WorldPackets).
 */
package server;

import java.io.IOException;

public class World {

	/** Puts the session's player in the world at the spawn. */
	static void enter(GameServer.Session session) throws IOException {
	}

	/** Runs a world command for the session; false when the command is not a world command. */
	static boolean command(GameServer.Session session, String line) throws IOException {
		return false;
	}
}
