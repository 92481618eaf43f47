// Part of the game server stand-in: the world's ground and scenery in its plain cache (the map
// square around the spawn, the floor and object definitions, and their solid placeholder models),
// each in the form the client's decoders read.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The maps index (5) holds the map square 50_50 (world tiles 3200-3263 by 3200-3263) as the groups
 * "m50_50" (terrain) and "l50_50" (locations), in the form osrs.MapSquare documents. The config
 * index (2) gains group 4, the floors (osrs.ColorAnimation: opcode 1 the colour), and group 6, the
 * objects (osrs.ObjectDefinition.decodeOpcode); the model index (7) the objects' models, 1000 on,
 * one solid box each.
 */
public class CacheMaps
{
	static final int MAPS = 5;
	static final int FLOORS = 4;
	static final int OBJECTS = 6;

	/** The map square's south-west tile. */
	static final int SQUARE_X = 3200;
	static final int SQUARE_Y = 3200;

	/** Floors: the grass underlay and the path overlay, and their colours. */
	static final int GRASS = 10;
	static final int PATH = 11;
	static final int[][] FLOOR_COLOURS = {{GRASS, 0x4a7a2c}, {PATH, 0xa08050}};

	/** Objects by id: name, model id, model type, size, clipped, actions. */
	static final int WALL = 1400;
	static final int DOOR = 1401;
	static final int TREE = 1402;
	static final int BOOTH = 1403;
	static final int DIAGONAL_WALL = 1404;
	static final Object[][] OBJECTS_BY_ID = {
		{WALL, "Wall", 1000, 0, 1, new String[0]},
		{DIAGONAL_WALL, "Wall", 1000, 9, 1, new String[0]},
		{DOOR, "Door", 1001, 0, 1, new String[] {"Open"}},
		{TREE, "Tree", 1002, 10, 1, new String[] {"Chop down"}},
		{BOOTH, "Bank booth", 1003, 10, 1, new String[] {"Bank", "Collect"}},
	};

	/**
	 * The models: a box each (x, height, z extents in local units about the tile's centre; height
	 * grows downwards) in one colour (16-bit hue, saturation, lightness). The wall and the door
	 * stand on the tile's west edge (rotation 0); the client turns them to the other edges.
	 */
	static final int[][] MODELS = {
		{1000, -64, -52, -220, 0, -64, 64, 1 << 10 | 2 << 7 | 70},
		{1001, -64, -54, -200, 0, -56, 56, 7 << 10 | 4 << 7 | 40},
		{1002, -52, 52, -300, 0, -52, 52, 22 << 10 | 5 << 7 | 35},
		{1003, -60, 60, -130, 0, -60, 60, 40 << 10 | 3 << 7 | 60},
	};

	/** The sprite group of the objects' map icons, a yellow square. */
	static final int MAP_SCENES = 1600;

	/** The locations (world tile): id, x, y, type, rotation. */
	static final int[][] LOCATIONS;

	static
	{
		java.util.List<int[]> locations = new java.util.ArrayList<>();
		// A diagonal wall (type 9), north of the wall line.
		locations.add(new int[] {DIAGONAL_WALL, 3219, 3226, 9, 0});
		// A wall line along the south edge of row 3224, west to east, with a door at 3222.
		for (int x = 3216; x <= 3228; ++x)
		{
			locations.add(new int[] {x == 3222 ? DOOR : WALL, x, 3224, 0, 3});
		}
		locations.add(new int[] {TREE, 3226, 3219, 10, 0});
		locations.add(new int[] {BOOTH, 3222, 3221, 10, 0});
		LOCATIONS = locations.toArray(new int[0][]);
	}

	static void add(CacheService cache)
	{
		Map<Integer, byte[]> floors = new TreeMap<>();
		for (int[] floor : FLOOR_COLOURS)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(1);
			out.write(floor[1] >> 16);
			out.write(floor[1] >> 8);
			out.write(floor[1]);
			out.write(0);
			floors.put(floor[0], out.toByteArray());
		}
		cache.add(CacheConfig.CONFIG, FLOORS, null, floors);

		// Opcode 1 the typed models (count, then model id and type), 2 the name, 14/15 the size,
		// 23 clipped, 30 + n action n.
		Map<Integer, byte[]> objects = new TreeMap<>();
		for (Object[] object : OBJECTS_BY_ID)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (object[0].equals(BOOTH))
			{
				// Opcode 78 the area sound (sound id, range in tiles, a second range): the bank
				// booth loops the chime (Sounds' sound 1) for a player within 3 tiles of it.
				out.write(78);
				CacheService.writeShort(out, 1);
				out.write(3);
				out.write(0);
			}
			out.write(1);
			out.write(1);
			CacheService.writeShort(out, (Integer) object[2]);
			out.write((Integer) object[3]);
			out.write(2);
			out.writeBytes(CacheService.string((String) object[1]));
			out.write(14);
			out.write((Integer) object[4]);
			out.write(15);
			out.write((Integer) object[4]);
			out.write(23);
			if ((Integer) object[0] == TREE)
			{
				// The tree's map icon: sprite 0 of the map scenes ("mapscene").
				out.write(68);
				CacheService.writeShort(out, 0);
			}
			String[] actions = (String[]) object[5];
			for (int i = 0; i < actions.length; ++i)
			{
				out.write(30 + i);
				out.writeBytes(CacheService.string(actions[i]));
			}
			out.write(0);
			objects.put((Integer) object[0], out.toByteArray());
		}
		cache.add(CacheConfig.CONFIG, OBJECTS, null, objects);

		for (int[] model : MODELS)
		{
			cache.add(CacheConfig.MODELS, model[0], null, box(model[1], model[2], model[3], model[4], model[5], model[6], model[7]));
		}

		cache.add(CacheService.SPRITES, MAP_SCENES, "mapscene", CacheService.placeholder(4, 4, 0xe0e020));
		cache.add(MAPS, 0, "m50_50", terrain());
		cache.add(MAPS, 1, "l50_50", locations(LOCATIONS, SQUARE_X, SQUARE_Y));
		cache.add(MAPS, 2, "l" + Entities.SQUARE, locations(Entities.LOCATIONS, Entities.SQUARE_X, Entities.SQUARE_Y));
	}

	/** The height of a tile of the square, in steps of 8 local units: a rise to the north and a mound to the west. */
	static int height(int x, int y)
	{
		int rise = Math.max(0, Math.min(30, (y - 28) * 3));
		int mound = Math.max(0, 12 - 3 * (Math.abs(x - 12) + Math.abs(y - 18)));
		return rise + mound;
	}

	/** Plane 0 only: each tile's height, underlay (grass) and overlay (the path along 3220-3221 and row 3216; else none). */
	static byte[] terrain()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		for (int x = 0; x < 64; ++x)
		{
			for (int y = 0; y < 64; ++y)
			{
				boolean path = x == 20 || x == 21 || y == 16;
				out.write(height(x, y));
				out.write(GRASS);
				out.write(path ? PATH : 0);
			}
		}
		return out.toByteArray();
	}

	static byte[] locations(int[][] locations, int squareX, int squareY)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheService.writeShort(out, locations.length);
		for (int[] location : locations)
		{
			CacheService.writeShort(out, location[0]);
			out.write(0);
			out.write(location[1] - squareX);
			out.write(location[2] - squareY);
			out.write(location[3]);
			out.write(location[4]);
		}
		return out.toByteArray();
	}

	/** A box from (x0, y0, z0) to (x1, y1, z1) in one colour (see osrs.MutableModelData.decode): 8 vertices, 12 faces. */
	static byte[] box(int x0, int x1, int y0, int y1, int z0, int z1, int colour)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheService.writeShort(out, 8);
		CacheService.writeShort(out, 12);
		out.write(0);
		out.write(0);
		out.write(0);
		for (int v = 0; v < 8; ++v)
		{
			CacheService.writeShort(out, (v & 1) == 0 ? x0 : x1);
			CacheService.writeShort(out, (v & 2) == 0 ? y0 : y1);
			CacheService.writeShort(out, (v & 4) == 0 ? z0 : z1);
		}
		int[][] faces = {{0, 2, 3}, {0, 3, 1}, {4, 5, 7}, {4, 7, 6}, {0, 1, 5}, {0, 5, 4}, {2, 6, 7}, {2, 7, 3}, {0, 4, 6},
			{0, 6, 2}, {1, 3, 7}, {1, 7, 5}};
		for (int[] face : faces)
		{
			for (int corner : face)
			{
				CacheService.writeShort(out, corner);
			}
			CacheService.writeShort(out, colour);
		}
		return out.toByteArray();
	}
}
