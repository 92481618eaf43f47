/*
 * Stand-in for the game's server: the game world a session sees (the local player, NPCs, other
 * players, ground items), sent as the client's world packets (see osrs.WorldPackets).
 */
package server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The world's commands, one a line (coordinates are world tiles, on plane 0):
 * npc INDEX ID X Y NAME... | hit INDEX DAMAGE HEALTH_PERCENT | kill INDEX [ITEM QTY]... (the NPC
 * dies, the items drop on its tile, and it goes 2 seconds later) | item ID QTY X Y |
 * player INDEX NAME X Y | anim ANIMATION_ID (-1 for none) | target npc INDEX | target none;
 * and the social ones (see Social).
 */
public class World {

	public static final int PLAYER = 11;
	public static final int NPC = 12;
	public static final int NPC_REMOVE = 13;
	public static final int HIT = 14;
	public static final int ITEM = 15;
	public static final int ANIM = 16;
	public static final int TARGET = 17;
	public static final int FRIENDS = 18;
	/** Where players start, and the local player's index. */
	static final int SPAWN_X = 3222;
	static final int SPAWN_Y = 3218;
	static final int LOCAL_INDEX = 1;
	/** Scale of health bar 0 (the width of a bar definition without data). */
	static final int HEALTH_SCALE = 30;
	/** The NPCs' tiles by index; every session sees the same NPCs. */
	static final Map<Integer, int[]> NPC_TILES = new ConcurrentHashMap<>();

	/** Puts the session's player in the world at the spawn, in the map square around it. */
	static void enter(GameServer.Session session) throws IOException {
		Scenery.enter(session, SPAWN_X, SPAWN_Y);
		session.send(PLAYER, player(LOCAL_INDEX, true, session.name, SPAWN_X, SPAWN_Y));
	}

	/** Runs a world command for the session; false when the command is not a world command. */
	static boolean command(GameServer.Session session, String line) throws IOException {
		String[] w = line.split(" ");
		if (Scenery.command(session, line)) {
			return true;
		}
		switch (w[0]) {
			case "npc":
				NPC_TILES.put(Integer.parseInt(w[1]), new int[] {Integer.parseInt(w[3]), Integer.parseInt(w[4])});
				session.send(NPC, npc(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), line.split(" ", 6).length == 6 ? line.split(" ", 6)[5] : ""));
				return true;
			case "hit":
				int percent = Integer.parseInt(w[3]);
				session.send(HIT, hit(Integer.parseInt(w[1]), Integer.parseInt(w[2]), percent == 0 ? 0 : Math.max(1, (percent * HEALTH_SCALE + 50) / 100)));
				return true;
			case "kill":
				int index = Integer.parseInt(w[1]);
				int[] tile = NPC_TILES.get(index);
				session.send(HIT, hit(index, 0, 0));
				for (int i = 2; tile != null && i + 1 < w.length; i += 2) {
					session.send(ITEM, item(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), tile[0], tile[1]));
				}
				Thread removal = new Thread(() -> {
					try {
						Thread.sleep(2000);
						NPC_TILES.remove(index);
						session.send(NPC_REMOVE, GameServer.packet(o -> o.writeShort(index)));
					} catch (IOException | InterruptedException e) {
						GameServer.log("npc " + index + " not removed: " + e);
					}
				}, "World-removal");
				removal.setDaemon(true);
				removal.start();
				return true;
			case "item":
				session.send(ITEM, item(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
				return true;
			case "player":
				session.send(PLAYER, player(Integer.parseInt(w[1]), false, w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4])));
				return true;
			case "anim":
				session.send(ANIM, GameServer.packet(o -> o.writeShort(Integer.parseInt(w[1]))));
				return true;
			case "target":
				session.send(TARGET, GameServer.packet(o -> o.writeInt("npc".equals(w[1]) ? Integer.parseInt(w[2]) : -1)));
				return true;
			case "song": case "crossfade": case "sound":
				return Sounds.command(session, line);
			default:
				return Social.command(session, line) || Interfaces.command(session, line) || Camera.command(session, w) || Items.command(session, line);
		}
	}

	/** A player with a plain appearance: no parts, default colours and animations. */
	public static byte[] player(int index, boolean local, String name, int x, int y) throws IOException {
		return GameServer.packet(o -> {
			o.writeShort(index);
			o.writeByte(local ? 1 : 0);
			o.writeShort(x);
			o.writeShort(y);
			o.writeByte(0); // gender
			o.writeByte(-1); // skull
			o.writeByte(-1); // overhead icon
			o.write(new byte[12 + 12 + 5]); // parts, extra parts, colours
			for (int i = 0; i < 7; i++) {
				o.writeShort(65535); // idle, turn, walk and run animations
			}
			GameServer.writeString(o, name);
			o.writeByte(3); // combat level
			o.writeShort(32); // total level
			o.writeByte(0); // not hidden
			o.writeShort(0); // no recolour overrides
			o.write(new byte[3 + 1]); // three empty menu actions, last byte
		});
	}

	public static byte[] npc(int index, int id, int x, int y, String name) throws IOException {
		return GameServer.packet(o -> { o.writeShort(index); o.writeShort(id); o.writeShort(x); o.writeShort(y); GameServer.writeString(o, name); });
	}

	public static byte[] hit(int index, int damage, int health) throws IOException {
		return GameServer.packet(o -> { o.writeShort(index); o.writeShort(damage); o.writeByte(health); });
	}

	public static byte[] item(int id, int quantity, int x, int y) throws IOException {
		return GameServer.packet(o -> { o.writeShort(id); o.writeInt(quantity); o.writeShort(x); o.writeShort(y); });
	}
}
