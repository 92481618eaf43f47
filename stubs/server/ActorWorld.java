/*
 * Stand-in for the game's server: the players and NPCs a session sees, sent as the client's player
 * and NPC update packets (see osrs.ActorUpdates), stepped on a game tick of its own.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The actors' commands, one a line (coordinates are world tiles, on plane 0):
 * npc INDEX ID X Y [NAME] (the name is the definition's) | hit INDEX DAMAGE HEALTH_PERCENT [HITSPLAT] |
 * hidebar INDEX (the NPC's health bar goes) | rename INDEX [NAME] (no name: the definition's again) |
 * recolour INDEX SLOT FROM TO (one of the NPC's recolours, 16-bit colours) | colours INDEX FROM TO... (all
 * of them) | reset INDEX (the NPC's overrides go) |
 * kill INDEX [ITEM QTY]... (the NPC dies, the items drop on its tile, and it goes 2 seconds later) |
 * player INDEX NAME X Y | anim ANIMATION_ID (-1 for none) | target npc INDEX | target none |
 * walk INDEX X Y (the NPC walks there, a tile a tick) | gfx INDEX ID (a spot animation on the NPC) |
 * projectile FROM_X FROM_Y TO_NPC ID (spot animation ID's model flies from the tile to the NPC).
 * The client's walk packet walks the session's player to its tile, a tile a tick.
 */
public class ActorWorld {

	public static final int PLAYERS = 30;
	public static final int NPCS = 31;
	public static final int PROJECTILE = 32;
	static final int APPEARANCE = 1;
	static final int ANIMATION = 2;
	static final int SPOT_ANIM = 4;
	static final int INTERACTING = 8;
	static final int HIT = 16;
	static final int OVERHEAD = 32;
	static final int BAR_REMOVED = 64;
	static final int OVERRIDES = 128;
	/** The parts of an OVERRIDES block: NAME, COLOURS, RECOLOUR, RESET (see osrs.ActorUpdates). */
	static final Map<String, Integer> OVERRIDE_PARTS = Map.of("rename", 1, "colours", 2, "recolour", 4, "reset", 8);
	/** The game tick. */
	static final long TICK_MILLIS = 600;
	/** The local player's index. */
	static final int LOCAL_INDEX = 1;
	/** Scale of health bar 0. */
	static final int HEALTH_SCALE = 30;
	/** Hitsplat type 1: damage. */
	static final int DAMAGE = 1;
	/** The sequences of the plain cache (CacheActors). */
	static final int DEATH = CacheActors.DEATH;

	/** What a session's client holds: actors by index in the order it lists them, with their tiles. */
	static final class Actors {
		final Map<Integer, int[]> npcs = new LinkedHashMap<>();
		final Map<Integer, int[]> players = new LinkedHashMap<>();
		/** Tiles still to walk, by NPC index, and the session player's. */
		final Map<Integer, List<int[]>> npcPaths = new ConcurrentHashMap<>();
		final List<int[]> playerPath = new ArrayList<>();
		int baseX;
		int baseY;
	}

	static final Map<GameServer.Session, Actors> SESSIONS = new ConcurrentHashMap<>();

	/** Puts the session's player at the tile, with the map square's base; starts its game tick. */
	static void enter(GameServer.Session session, int baseX, int baseY, int x, int y) throws IOException {
		Actors actors = new Actors();
		actors.baseX = baseX;
		actors.baseY = baseY;
		SESSIONS.put(session, actors);
		addPlayer(session, LOCAL_INDEX, true, session.name, x, y);
		Thread tick = new Thread(() -> {
			try {
				while (session.server.sessions.contains(session)) {
					Thread.sleep(TICK_MILLIS);
					tick(session, actors);
				}
			} catch (IOException | InterruptedException e) {
				// The session has ended.
			}
			SESSIONS.remove(session, actors);
		}, "ActorWorld-tick");
		tick.setDaemon(true);
		tick.start();
	}

	/** Runs an actor command for the session; false when the command is not one. */
	static boolean command(GameServer.Session session, String line) throws IOException {
		Actors actors = SESSIONS.get(session);
		String[] w = line.split(" ");
		if (actors == null) {
			return false;
		}
		switch (w[0]) {
			case "npc": {
				int index = Integer.parseInt(w[1]);
				int x = Integer.parseInt(w[3]);
				int y = Integer.parseInt(w[4]);
				World.NPC_TILES.put(index, new int[] {x, y});
				synchronized (actors) {
					int[] local = actors.players.get(LOCAL_INDEX);
					actors.npcs.put(index, new int[] {x, y});
					BitWriter bits = held(actors.npcs.size() - 1);
					bits.put(16, index).put(1, 1).put(1, 0).put(3, 0).put(8, x - local[0] & 255).put(8, y - local[1] & 255);
					bits.put(14, Integer.parseInt(w[2])).put(1, 0).put(16, 65535);
					session.send(NPCS, bits.bytes());
				}
				return true;
			}
			case "hit": {
				int percent = Integer.parseInt(w[3]);
				int type = w.length > 4 ? Integer.parseInt(w[4]) : DAMAGE;
				npcBlock(session, actors, Integer.parseInt(w[1]), block(HIT, o -> writeHit(o, type, Integer.parseInt(w[2]), percent == 0 ? 0 : Math.max(1, (percent * HEALTH_SCALE + 50) / 100))));
				return true;
			}
			case "hidebar":
				npcBlock(session, actors, Integer.parseInt(w[1]), block(BAR_REMOVED, o -> o.writeByte(0)));
				return true;
			case "rename":
				npcBlock(session, actors, Integer.parseInt(w[1]), block(OVERRIDES, o -> { o.writeByte(OVERRIDE_PARTS.get(w[0])); GameServer.writeString(o, String.join(" ", java.util.Arrays.copyOfRange(w, 2, w.length))); }));
				return true;
			case "colours":
			case "recolour":
			case "reset":
				// colours: their count, then each pair; recolour: the slot, then its pair.
				npcBlock(session, actors, Integer.parseInt(w[1]), block(OVERRIDES, o -> {
					o.writeByte(OVERRIDE_PARTS.get(w[0]));
					if (w.length > 2) {
						o.writeByte("colours".equals(w[0]) ? (w.length - 2) / 2 : Integer.parseInt(w[2]));
					}
					for (int i = "colours".equals(w[0]) ? 2 : 3; i < w.length; i++) {
						o.writeShort(Integer.parseInt(w[i]));
					}
				}));
				return true;
			case "kill": {
				int index = Integer.parseInt(w[1]);
				int[] tile = World.NPC_TILES.get(index);
				npcBlock(session, actors, index, block(ANIMATION | HIT, o -> { writeAnimation(o, DEATH); writeHit(o, DAMAGE, 0, 0); }));
				for (int i = 2; tile != null && i + 1 < w.length; i += 2) {
					session.send(World.ITEM, World.item(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), tile[0], tile[1]));
				}
				Thread removal = new Thread(() -> {
					try {
						Thread.sleep(2000);
						World.NPC_TILES.remove(index);
						synchronized (actors) {
							BitWriter bits = new BitWriter().put(8, actors.npcs.size());
							for (int held : actors.npcs.keySet()) {
								bits.put(1, held == index ? 1 : 0);
								if (held == index) {
									bits.put(2, 3);
								}
							}
							actors.npcs.remove(index);
							session.send(NPCS, bits.put(16, 65535).bytes());
						}
					} catch (IOException | InterruptedException e) {
						GameServer.log("npc " + index + " not removed: " + e);
					}
				}, "World-removal");
				removal.setDaemon(true);
				removal.start();
				return true;
			}
			case "player":
				addPlayer(session, Integer.parseInt(w[1]), false, w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				return true;
			case "anim":
				playerBlock(session, actors, LOCAL_INDEX, animation(Integer.parseInt(w[1])));
				return true;
			case "target":
				int target = "npc".equals(w[1]) ? Integer.parseInt(w[2]) : -1;
				playerBlock(session, actors, LOCAL_INDEX, block(INTERACTING, o -> o.writeInt(target)));
				return true;
			case "walk":
				actors.npcPaths.put(Integer.parseInt(w[1]), new ArrayList<>(List.of(new int[] {Integer.parseInt(w[2]), Integer.parseInt(w[3])})));
				return true;
			case "projectile": {
				// The spot animation's model flies from the tile to the NPC, in 40 client cycles.
				int index = Integer.parseInt(w[3]);
				session.send(PROJECTILE, GameServer.packet(o -> { o.writeShort(Integer.parseInt(w[4])); o.writeShort(Integer.parseInt(w[1])); o.writeShort(Integer.parseInt(w[2])); o.writeShort(index); o.writeShort(40); }));
				return true;
			}
			case "gfx":
				npcBlock(session, actors, Integer.parseInt(w[1]), block(SPOT_ANIM, o -> { o.writeShort(Integer.parseInt(w[2])); o.writeShort(0); o.writeByte(0); }));
				return true;
			default:
				return false;
		}
	}

	/** A client packet: the walk packet walks the player to its tile. */
	static void packet(GameServer.Session session, String kind, byte[] payload) {
		Actors actors = SESSIONS.get(session);
		if (actors != null && "walk".equals(kind) && payload.length >= 4) {
			int x = (payload[0] & 255) << 8 | payload[1] & 255;
			int y = (payload[2] & 255) << 8 | payload[3] & 255;
			synchronized (actors) {
				actors.playerPath.clear();
				actors.playerPath.add(new int[] {x, y});
			}
		}
	}

	/** One game tick: the walking player and NPCs take a step each. */
	static void tick(GameServer.Session session, Actors actors) throws IOException {
		synchronized (actors) {
			int[] local = actors.players.get(LOCAL_INDEX);
			if (!actors.playerPath.isEmpty() && local != null) {
				int direction = step(local, actors.playerPath.get(0));
				if (direction == -1) {
					actors.playerPath.clear();
				} else {
					BitWriter bits = new BitWriter().put(8, actors.players.size());
					for (int index : actors.players.keySet()) {
						bits.put(1, index == LOCAL_INDEX ? 1 : 0);
						if (index == LOCAL_INDEX) {
							bits.put(2, 1).put(3, direction).put(1, 0);
						}
					}
					session.send(PLAYERS, bits.put(11, 2047).bytes());
					GameServer.log(session.name + " steps to " + local[0] + " " + local[1]);
				}
			}
			boolean moved = false;
			BitWriter bits = new BitWriter().put(8, actors.npcs.size());
			for (Map.Entry<Integer, int[]> npc : actors.npcs.entrySet()) {
				List<int[]> path = actors.npcPaths.get(npc.getKey());
				int direction = path == null ? -1 : step(npc.getValue(), path.get(0));
				if (direction == -1) {
					actors.npcPaths.remove(npc.getKey());
					bits.put(1, 0);
				} else {
					World.NPC_TILES.put(npc.getKey(), npc.getValue().clone());
					bits.put(1, 1).put(2, 1).put(3, direction).put(1, 0);
					moved = true;
					GameServer.log("npc " + npc.getKey() + " steps to " + npc.getValue()[0] + " " + npc.getValue()[1]);
				}
			}
			if (moved) {
				session.send(NPCS, bits.put(16, 65535).bytes());
			}
		}
	}

	/** Moves the tile a step towards the target: the step's direction code, -1 when there. */
	static int step(int[] tile, int[] target) {
		int dx = Integer.signum(target[0] - tile[0]);
		int dy = Integer.signum(target[1] - tile[1]);
		if (dx == 0 && dy == 0) {
			return -1;
		}
		tile[0] += dx;
		tile[1] += dy;
		return dy == 1 ? dx + 1 : dy == 0 ? (dx == -1 ? 3 : 4) : dx + 6;
	}

	/** A player enters the session's view, with their appearance. */
	static void addPlayer(GameServer.Session session, int index, boolean local, String name, int x, int y) throws IOException {
		Actors actors = SESSIONS.get(session);
		synchronized (actors) {
			BitWriter bits = new BitWriter().put(8, actors.players.size());
			for (int i = 0; i < actors.players.size(); i++) {
				bits.put(1, 0);
			}
			actors.players.put(index, new int[] {x, y});
			bits.put(11, index).put(1, local ? 1 : 0).put(8, x - actors.baseX).put(8, y - actors.baseY).put(11, 2047);
			// Other players show a skull and a prayer icon.
			byte[] appearance = CacheActors.appearance(name, local ? -1 : 0, local ? -1 : 0);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(bits.bytes());
			out.write(APPEARANCE);
			out.write(appearance.length);
			out.writeBytes(appearance);
			session.send(PLAYERS, out.toByteArray());
		}
	}

	/** The session's player takes a new appearance block (as osrs.PlayerActor.readAppearance reads it). */
	static void appearance(GameServer.Session session, byte[] appearance) throws IOException {
		Actors actors = SESSIONS.get(session);
		if (actors != null) {
			ByteArrayOutputStream block = new ByteArrayOutputStream();
			block.write(APPEARANCE);
			block.write(appearance.length);
			block.writeBytes(appearance);
			playerBlock(session, actors, LOCAL_INDEX, block.toByteArray());
		}
	}

	/** The held actors' part with none of them changed, for a packet that adds one. */
	static BitWriter held(int count) {
		BitWriter bits = new BitWriter().put(8, count);
		for (int i = 0; i < count; i++) {
			bits.put(1, 0);
		}
		return bits;
	}

	/** Sends an NPC's update blocks (a mask byte and the blocks). */
	static void npcBlock(GameServer.Session session, Actors actors, int index, byte[] blocks) throws IOException {
		synchronized (actors) {
			if (!actors.npcs.containsKey(index)) {
				return;
			}
			session.send(NPCS, concat(blocksOf(actors.npcs.keySet(), index).put(16, 65535).bytes(), blocks));
		}
	}

	/** Sends a player's update blocks. */
	static void playerBlock(GameServer.Session session, Actors actors, int index, byte[] blocks) throws IOException {
		synchronized (actors) {
			session.send(PLAYERS, concat(blocksOf(actors.players.keySet(), index).put(11, 2047).bytes(), blocks));
		}
	}

	/** The held actors' part of an update where only the one at index has blocks (moving none). */
	static BitWriter blocksOf(java.util.Set<Integer> held, int index) {
		BitWriter bits = new BitWriter().put(8, held.size());
		for (int each : held) {
			bits.put(1, each == index ? 1 : 0);
			if (each == index) {
				bits.put(2, 0);
			}
		}
		return bits;
	}

	static byte[] block(int mask, GameServer.Writer writer) throws IOException {
		return concat(new byte[] {(byte) mask}, GameServer.packet(writer));
	}

	static byte[] animation(int sequence) throws IOException {
		return block(ANIMATION, o -> writeAnimation(o, sequence));
	}

	static void writeAnimation(DataOutputStream o, int sequence) throws IOException {
		o.writeShort(sequence);
		o.writeByte(0);
	}

	static void writeHit(DataOutputStream o, int type, int damage, int health) throws IOException {
		o.writeShort(type);
		o.writeShort(damage);
		o.writeByte(0);
		o.writeByte(health);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] joined = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, joined, a.length, b.length);
		return joined;
	}

	/** Bits, most significant first, as the client's PacketBuffer.readBits reads them. */
	static final class BitWriter {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current;
		int used;

		BitWriter put(int count, int value) {
			for (int i = count - 1; i >= 0; i--) {
				current = current << 1 | (value >> i & 1);
				if (++used == 8) {
					out.write(current);
					current = 0;
					used = 0;
				}
			}
			return this;
		}

		byte[] bytes() {
			byte[] bytes = out.toByteArray();
			if (used > 0) {
				bytes = java.util.Arrays.copyOf(bytes, bytes.length + 1);
				bytes[bytes.length - 1] = (byte) (current << 8 - used);
			}
			return bytes;
		}
	}
}
