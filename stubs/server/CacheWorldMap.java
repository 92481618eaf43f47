// Part of the game server stand-in: the world map of its plain cache (see osrs.WorldMapView): the
// HUD's map button, the world map interface, the map's icon types and the region of the map
// square around the spawn (CacheMaps), with its floors' colours.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The world map's cache content: in the sprite index the map button (1500) and the icons (1501,
 * 1502), plain squares; in the interface index the button, 164:150 with the action "World Map",
 * and the world map interface 700 (a backdrop, a Close button, the map's component of content
 * type 1500 and its title); in the config index group 35 the icon types (a bank and a store: sprite,
 * label); and the world map index (19), group 0 "region": CacheMaps' map square 50_50 (tiles 3200
 * to 3263 both ways) as osrs.MapRegion reads its header (file 0) and body (file 1: each tile's
 * ground type, the index in CacheMaps.FLOOR_COLOURS of its overlay floor, else its underlay's),
 * its icons (file 2: a count, then per icon its type, x and y, shorts; the bank on the bank booth's
 * tile) and the ground types' colours (file 3: a count, then per type an RGB int: the floors'
 * colours), so the map shows the scene's ground.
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
	static final int REGION_X = CacheMaps.SQUARE_X >> 6;
	static final int REGION_Y = CacheMaps.SQUARE_Y >> 6;
	/** Icons: type, world x, y (the bank on the bank booth's tile, the store by the path). */
	static final int[][] ICONS = {{0, 3222, 3221}, {1, 3230, 3214}};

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

	/** The body: the default load state, the region again, then each tile (x outer) with its ground type from CacheMaps' terrain. */
	static byte[] body()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(REGION_X);
		out.write(REGION_Y);
		// The terrain: the plane count, then per tile (x outer) its height, underlay and overlay.
		byte[] terrain = CacheMaps.terrain();
		for (int tile = 0; tile < 64 * 64; ++tile)
		{
			int underlay = terrain[2 + tile * 3] & 0xff;
			int overlay = terrain[3 + tile * 3] & 0xff;
			out.write(1);
			CacheService.writeShort(out, ground(overlay != 0 ? overlay : underlay));
		}
		return out.toByteArray();
	}

	/** A floor's ground type: its index in CacheMaps.FLOOR_COLOURS. */
	static int ground(int floor)
	{
		for (int i = 0; i < CacheMaps.FLOOR_COLOURS.length; ++i)
		{
			if (CacheMaps.FLOOR_COLOURS[i][0] == floor)
			{
				return i;
			}
		}
		return 0;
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
		CacheService.writeShort(out, CacheMaps.FLOOR_COLOURS.length);
		for (int[] floor : CacheMaps.FLOOR_COLOURS)
		{
			CacheService.writeInt(out, floor[1]);
		}
		return out.toByteArray();
	}
}
