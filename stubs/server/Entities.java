/*
 * Stand-in for the game's server: the world entities a session sees (parts of the world that move
 * with a world view of their own), sent as the client's world packets (see osrs.WorldEntities and
 * osrs.MovementUpdater.readMovementUpdate), stepped on a game tick of their own.
 */
package server;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entities' commands, one a line (world tiles, plane 0): entity add INDEX X Y (an entity of
 * one zone, 8 by 8 tiles, whose view holds the corner of the map square SQUARE: a tree) |
 * entity move INDEX X Y SPEED (it moves there a tile a tick; SPEED the client's speed id: 0 half,
 * 1 walk, 2 double) | entity turn INDEX YAW (2048 a turn) | entity remove INDEX. Each tick while
 * the session has entities, the update lists every entity the client holds, in its order (kept
 * with its step, yaw and speed, or removed), then the ones added, each added one's map after it.
 */
public class Entities
{
	public static final int ENTITIES = 16;
	public static final int ENTITY_MAP = 17;

	/** The map square of the entities' views (its groups in CacheMaps), and its south-west tile. */
	static final String SQUARE = "40_40";
	static final int SQUARE_X = 2560;
	static final int SQUARE_Y = 2560;
	/** The locations of the entities' views: the tree on tile 4, 4 of the view. */
	static final int[][] LOCATIONS = {{CacheMaps.TREE, SQUARE_X + 4, SQUARE_Y + 4, 10, 0}};
	/** The scene's south-west tile, as Scenery places it. */
	static final int BASE_X = (World.SPAWN_X >> 3) - Scenery.REACH << 3;
	static final int BASE_Y = (World.SPAWN_Y >> 3) - Scenery.REACH << 3;

	/** An entity as the client holds it: index, scene tile, tile it heads for, yaw, speed id. */
	static final class Entity
	{
		int index;
		int x;
		int y;
		int toX;
		int toY;
		int yaw;
		int speed = 1;
		boolean added = true;
		boolean removed;
	}

	/** Each session's entities, in the client's order; the added ones last. */
	static final Map<GameServer.Session, List<Entity>> SESSIONS = new ConcurrentHashMap<>();

	/** Runs an entity command; false when the line is not one. */
	static boolean command(GameServer.Session session, String line)
	{
		String[] w = line.split(" ");
		if (!"entity".equals(w[0]) || w.length < 3)
		{
			return false;
		}
		List<Entity> entities = SESSIONS.computeIfAbsent(session, s -> start(s, new CopyOnWriteArrayList<>()));
		int index = Integer.parseInt(w[2]);
		Entity entity = entities.stream().filter(e -> e.index == index && !e.removed).findFirst().orElse(null);
		switch (w[1])
		{
			case "add":
				entity = new Entity();
				entity.index = index;
				entity.x = entity.toX = Integer.parseInt(w[3]) - BASE_X;
				entity.y = entity.toY = Integer.parseInt(w[4]) - BASE_Y;
				entities.add(entity);
				return true;
			case "move":
				entity.toX = Integer.parseInt(w[3]) - BASE_X;
				entity.toY = Integer.parseInt(w[4]) - BASE_Y;
				entity.speed = Integer.parseInt(w[5]);
				return true;
			case "turn":
				entity.yaw = Integer.parseInt(w[3]) & 2047;
				return true;
			case "remove":
				entity.removed = true;
				return true;
			default:
				return false;
		}
	}

	/** Starts the session's entity tick. */
	static List<Entity> start(GameServer.Session session, List<Entity> entities)
	{
		Thread tick = new Thread(() -> {
			String last = "";
			try
			{
				while (session.server.sessions.contains(session))
				{
					Thread.sleep(ActorWorld.TICK_MILLIS);
					last = tick(session, entities, last);
				}
			}
			catch (IOException | InterruptedException e)
			{
				// The session has ended.
			}
			SESSIONS.remove(session, entities);
		}, "Entities-tick");
		tick.setDaemon(true);
		tick.start();
		return entities;
	}

	/**
	 * One tick: the update (the held entities' count, then each: 0 removed, or 1, the step's x
	 * and y deltas, the yaw (short) and the speed id; then each added one: index (short), view
	 * size in zones x and y, its scene tile, yaw (short), a short the client skips), and each
	 * added one's map (index, the world tile of its view's south-west corner, shorts). Logged
	 * when it differs from the last logged.
	 */
	static String tick(GameServer.Session session, List<Entity> entities, String last) throws IOException
	{
		if (entities.isEmpty())
		{
			return last;
		}
		StringBuilder log = new StringBuilder("entities to " + session.name + ":");
		byte[] update = GameServer.packet(o -> {
			o.writeByte((int) entities.stream().filter(e -> !e.added).count());
			for (Entity e : entities)
			{
				if (e.added)
				{
					continue;
				}
				o.writeByte(e.removed ? 0 : 1);
				if (e.removed)
				{
					log.append(" removed ").append(e.index);
					continue;
				}
				int dx = Integer.signum(e.toX - e.x);
				int dy = Integer.signum(e.toY - e.y);
				e.x += dx;
				e.y += dy;
				o.writeByte(dx);
				o.writeByte(dy);
				o.writeShort(e.yaw);
				o.writeByte(e.speed);
				log.append(String.format(" %d to %d,%d yaw %d speed %d", e.index, e.x + BASE_X, e.y + BASE_Y, e.yaw, e.speed));
			}
			for (Entity e : entities)
			{
				if (e.added)
				{
					o.writeShort(e.index);
					o.writeByte(1);
					o.writeByte(1);
					o.writeByte(e.x);
					o.writeByte(e.y);
					o.writeShort(e.yaw);
					o.writeShort(0);
					log.append(String.format(" added %d at %d,%d yaw %d", e.index, e.x + BASE_X, e.y + BASE_Y, e.yaw));
				}
			}
		});
		session.send(ENTITIES, update);
		for (Entity e : entities)
		{
			if (e.removed)
			{
				entities.remove(e);
			}
			else if (e.added)
			{
				e.added = false;
				session.send(ENTITY_MAP, GameServer.packet(o -> { o.writeShort(e.index); o.writeShort(SQUARE_X); o.writeShort(SQUARE_Y); }));
				log.append(String.format(" map %d from %d,%d", e.index, SQUARE_X, SQUARE_Y));
			}
		}
		if (!log.toString().equals(last))
		{
			GameServer.log(log.toString());
		}
		return log.toString();
	}
}
