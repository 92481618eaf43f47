/*
 * Stand-in for the game's server: the map a session is in (the region load) and the changes to its
 * scenery (locations added, removed or animated), sent in the forms the client's first decoders
 * read (osrs.ProjectileImpl.loadRegionData, osrs.SoundThread.handleMapPacket).
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The scenery's commands (world tiles, plane 0): loc add ID X Y TYPE ROT | loc remove X Y [TYPE]
 * | loc anim X Y ANIM [TYPE] (TYPE names the tile's layer by a location type: 0, a wall, when left
 * out).
 */
public class Scenery
{
	/** Region load: the regions around the centre chunk, with their keys. */
	public static final int REGION = 20;
	/** The zone (8 by 8 tiles) the zone packets after it address: its scene x, y (bytes). */
	public static final int ZONE = 21;
	/** Zone packets: a location removed, added, animated. */
	public static final int LOC_DEL = 22;
	public static final int LOC_ADD = 23;
	public static final int LOC_ANIM = 24;

	/** The scene's size in chunks each side of the centre chunk. */
	static final int REACH = 6;

	/**
	 * The region load for the tile's chunk: the chunk's y (short, low byte first), a short the
	 * client skips, the chunk's x (short, low byte + 128), the region count, and 4 key ints per
	 * region (0: the plain cache's map squares are not enciphered).
	 */
	static byte[] region(int x, int y) throws IOException
	{
		int chunkX = x >> 3;
		int chunkY = y >> 3;
		int regions = ((chunkX + REACH) / 8 - (chunkX - REACH) / 8 + 1) * ((chunkY + REACH) / 8 - (chunkY - REACH) / 8 + 1);
		return GameServer.packet(o -> {
			o.writeByte(chunkY);
			o.writeByte(chunkY >> 8);
			o.writeByte(128);
			o.writeByte(0);
			o.writeByte(chunkX >> 8);
			o.writeByte(chunkX + 128);
			o.writeShort(regions);
			o.write(new byte[regions * 16]);
		});
	}

	/** Sends the region load of the tile. */
	static void enter(GameServer.Session session, int x, int y) throws IOException
	{
		session.send(REGION, region(x, y));
	}

	/** Runs a scenery command; false when the line is not one. */
	static boolean command(GameServer.Session session, String line) throws IOException
	{
		String[] w = line.split(" ");
		if (!"loc".equals(w[0]) || w.length < 4)
		{
			return false;
		}
		int x = Integer.parseInt(w[2 + ("remove".equals(w[1]) || "anim".equals(w[1]) ? 0 : 1)]);
		int y = Integer.parseInt(w[3 + ("remove".equals(w[1]) || "anim".equals(w[1]) ? 0 : 1)]);
		// The zone's scene position: the scene starts REACH chunks south-west of the spawn's chunk.
		int baseX = (World.SPAWN_X >> 3) - REACH << 3;
		int baseY = (World.SPAWN_Y >> 3) - REACH << 3;
		int zoneX = x - baseX & ~7;
		int zoneY = y - baseY & ~7;
		int position = (x - baseX & 7) << 4 | y - baseY & 7;
		session.send(ZONE, GameServer.packet(o -> { o.writeByte(zoneX); o.writeByte(zoneY); }));
		switch (w[1])
		{
			case "add":
				int type = Integer.parseInt(w[5]);
				int rotation = Integer.parseInt(w[6]);
				// The type and rotation (short), the position (byte, 128 minus), a short the client
				// reads as the change's duration, the id (int).
				session.send(LOC_ADD, GameServer.packet(o -> {
					o.writeShort(type << 2 | rotation);
					packed(o, position);
					o.writeShort(0);
					o.writeInt(Integer.parseInt(w[2]));
				}));
				return true;
			case "remove":
				// The position (byte, 128 minus), then the type and rotation 0 (byte).
				session.send(LOC_DEL, GameServer.packet(o -> { packed(o, position); o.writeByte(layerType(w, 4) << 2); }));
				return true;
			case "anim":
				// The type and rotation (smart), the position (byte, 128 minus), the animation (int).
				session.send(LOC_ANIM, GameServer.packet(o -> {
					o.writeByte(layerType(w, 5) << 2);
					packed(o, position);
					o.writeInt(Integer.parseInt(w[4]));
				}));
				return true;
			default:
				return false;
		}
	}

	/** The location type the command names at index i; 0 (a wall) when it names none. */
	static int layerType(String[] w, int i)
	{
		return w.length > i ? Integer.parseInt(w[i]) : 0;
	}

	/** A byte as the client's readPackedByte reads it: 128 minus the value. */
	static void packed(DataOutputStream out, int value) throws IOException
	{
		out.writeByte(128 - value);
	}
}
