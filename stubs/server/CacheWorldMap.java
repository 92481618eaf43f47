// Part of the game server stand-in: the world map of its plain cache (see osrs.WorldMapView): the
// HUD's map button, the world map interface, the map's icon types and a plain region of its own
// around the spawn.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The world map's cache content: in the sprite index the map button (1500) and the icons (1501,
 * 1502), plain squares; in the interface index the button, 164:150 with the action "World Map",
 * and the world map interface 700 (a backdrop, a Close button, the map's component of content
 * type 1500 and its title); in the config index group 35 the icon types (a bank and a store: sprite,
 * label); and the world map index (19), group 0 "region": the region around the spawn (region
 * 50, 50: tiles 3200 to 3263 both ways) as osrs.MapRegion reads its header (file 0) and body
 * (file 1), its icons (file 2: a count, then per icon its type, x and y, shorts) and the ground
 * types' colours (file 3: a count, then per type an RGB int): grass, a path, water, a floor.
 */
class CacheWorldMap
{
	static final int WORLD_MAP_INDEX = 19;
	static final int ICON_TYPES = 35;
	static final int GROUP = 700;
	static final int BUTTON = 150;
	static final int CONTENT_TYPE = 1500;
	static final int BUTTON_SPRITE = 1500;
	static final int ICON_SPRITES = 1501;
	static final int REGION_X = 50;
	static final int REGION_Y = 50;
	static final int GRASS = 0;
	static final int PATH = 1;
	static final int WATER = 2;
	static final int FLOOR = 3;
	static final int[] COLOURS = {0x3f7a2a, 0xa08a5a, 0x2d5fa8, 0x7a6a5a};
	/** Icons: type, world x, y (the bank in the building, the store by the path). */
	static final int[][] ICONS = {{0, 3208, 3228}, {1, 3230, 3214}};

	static void add(CacheService cache)
	{
		cache.add(CacheService.SPRITES, BUTTON_SPRITE, "sprite" + BUTTON_SPRITE, CacheService.placeholder(26, 26, 0x2f8fd0));
		cache.add(CacheService.SPRITES, ICON_SPRITES, "sprite" + ICON_SPRITES, CacheService.placeholder(9, 9, 0xffd700));
		cache.add(CacheService.SPRITES, ICON_SPRITES + 1, "sprite" + (ICON_SPRITES + 1), CacheService.placeholder(9, 9, 0xff40ff));

		CacheService.files(cache.groups.get(CacheService.INTERFACES).get(164)).put(BUTTON, CacheService.sprite(735, 138, 26, 26, 0, BUTTON_SPRITE, "World Map"));
		Map<Integer, byte[]> map = new TreeMap<>();
		map.put(0, CacheService.widget(0, 10, 4, 745, 470, -1));
		map.put(1, CacheService.rectangle(0, 0, 745, 470, 0, 0x2b2419));
		map.put(2, CacheService.sprite(721, 2, 20, 20, 0, CacheService.LOGOUT_SPRITE, "Close"));
		map.put(3, CacheService.widget(CONTENT_TYPE, 8, 26, 729, 438, 0));
		map.put(4, CacheService.text(8, 4, 300, 16, 0, 496, "World Map", 0xff9933));
		cache.add(CacheService.INTERFACES, GROUP, null, map);

		Map<Integer, byte[]> types = new TreeMap<>();
		String[] labels = {"Bank", "General Store"};
		for (int type = 0; type < labels.length; ++type)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(1);
			CacheService.writeShort(out, ICON_SPRITES + type);
			out.write(3);
			out.writeBytes(CacheService.string(labels[type]));
			out.write(0);
			types.put(type, out.toByteArray());
		}
		cache.add(CacheConfig.CONFIG, ICON_TYPES, null, types);

		cache.add(WORLD_MAP_INDEX, 0, "region", header(), body(), icons(), colours());
	}

	/** The region's header: version 1, base plane 0, one plane, its south-west tile, region, and where it is stored. */
	static byte[] header()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(0);
		out.write(1);
		CacheService.writeShort(out, REGION_X << 6);
		CacheService.writeShort(out, REGION_Y << 6);
		CacheService.writeShort(out, REGION_X);
		CacheService.writeShort(out, REGION_Y);
		CacheService.writeInt(out, 0);
		CacheService.writeInt(out, 1);
		return out.toByteArray();
	}

	/** The body: the default load state, the region again, then each tile (x outer) with its ground type. */
	static byte[] body()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(REGION_X);
		out.write(REGION_Y);
		for (int x = 0; x < 64; ++x)
		{
			for (int y = 0; y < 64; ++y)
			{
				out.write(1);
				CacheService.writeShort(out, ground(x, y));
			}
		}
		return out.toByteArray();
	}

	/** Water along x 40 to 43, a path along y 18 and x 22, a floor from 4 to 12 by 24 to 32; grass elsewhere. */
	static int ground(int x, int y)
	{
		if (x >= 40 && x <= 43)
		{
			return WATER;
		}
		if (x >= 4 && x <= 12 && y >= 24 && y <= 32)
		{
			return FLOOR;
		}
		return y == 18 || x == 22 ? PATH : GRASS;
	}

	static byte[] icons()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheService.writeShort(out, ICONS.length);
		for (int[] icon : ICONS)
		{
			for (int value : icon)
			{
				CacheService.writeShort(out, value);
			}
		}
		return out.toByteArray();
	}

	static byte[] colours()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheService.writeShort(out, COLOURS.length);
		for (int colour : COLOURS)
		{
			CacheService.writeInt(out, colour);
		}
		return out.toByteArray();
	}
}
