// Part of the game server stand-in: the plain cache's item interfaces and the art of the interface
// drawing styles. The inventory (164's 96) becomes an item grid, the bank (12) a translucent panel
// with a scroll layer holding more rows of items than fit, and the worn equipment panel (1350,
// opened in 164's 120 on the right of the viewport) shows its items and one component of each
// drawing style: a line, a model (an item's, turning), a filled circle, a turned, a flipped, a tinted, a
// tiled and a scaled sprite, outlines and a gradient.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

class CacheItems
{
	/** A solid right triangle (its flips and turns show) and a tile smaller than its box (its tiling shows). */
	static final int TRIANGLE_SPRITE = 1300;
	static final int TILE_SPRITE = 1301;
	/** The worn equipment panel, and the component of 164 it opens in. */
	static final int EQUIPMENT = 1350;
	static final int EQUIPMENT_SLOT = 120;
	/** The item grids: the inventory 164:96, the equipment 1350:4 and the bank 12:6 (in the scroll layer 12:5). */
	static final int INVENTORY_GRID = 96;
	static final int EQUIPMENT_GRID = 4;
	static final int BANK_GRID = 6;
	static final int BANK_SCROLL = 5;
	static final int BANK_ROWS = 16;
	/** The flags' drag depth bits (17 to 19): a depth of 1, the grid itself the drop target. */
	static final int DRAG_DEPTH_1 = 1 << 17;

	@SuppressWarnings("unchecked")
	static void add(CacheService cache)
	{
		byte[] triangle = new byte[24 * 24];
		for (int y = 0; y < 24; ++y)
		{
			for (int x = 0; x <= y; ++x)
			{
				triangle[y * 24 + x] = 1;
			}
		}
		cache.add(CacheService.SPRITES, TRIANGLE_SPRITE, "sprite" + TRIANGLE_SPRITE, CacheService.spriteFile(24, 24, new int[] {0x40c0e0},
			new byte[][] {triangle}, new int[1], new int[1], new int[] {24}, new int[] {24}));
		byte[] tile = new byte[6 * 6];
		java.util.Arrays.fill(tile, (byte) 1);
		cache.add(CacheService.SPRITES, TILE_SPRITE, "sprite" + TILE_SPRITE, CacheService.spriteFile(8, 8, new int[] {0x8a6a40},
			new byte[][] {tile}, new int[] {1}, new int[] {1}, new int[] {6}, new int[] {6}));

		Map<Integer, byte[]> root = (Map<Integer, byte[]>) cache.groups.get(CacheService.INTERFACES).get(164)[1];
		root.put(INVENTORY_GRID, grid(553, 205, 190, 261, 95, 4, 7, 10, 4, DRAG_DEPTH_1, "Use", "Drop"));
		// Below the links' panel (720, opened in 164:1 at the viewport's top right).
		root.put(EQUIPMENT_SLOT, CacheService.widget(0, 330, 150, 180, 326, 0));

		Map<Integer, byte[]> bank = new TreeMap<>();
		bank.put(0, CacheService.widget(0, 12, 12, 300, 318, -1));
		bank.put(1, rectangle(0, 0, 300, 318, 0, 0x3e3529, 80, 0, 0));
		bank.put(2, rectangle(0, 0, 300, 22, 0, 0x806040, 0, 2, 0x3e3529));
		bank.put(3, text(0, 3, 300, 16, 0, 496, "Bank of the stand-in", 0xffffff, 1));
		bank.put(4, rectangle(0, 0, 300, 318, 0, 0xc0a060, 0, 1, 0));
		ByteArrayOutputStream scroll = new ByteArrayOutputStream();
		CacheService.writeShort(scroll, 0);
		CacheService.writeShort(scroll, BANK_ROWS * 36);
		scroll.write(0);
		bank.put(BANK_SCROLL, CacheService.component(0, 0, 6, 26, 288, 286, 0, scroll.toByteArray()));
		bank.put(BANK_GRID, grid(0, 0, 288, BANK_ROWS * 36, BANK_SCROLL, 8, BANK_ROWS, 0, 4, DRAG_DEPTH_1, "Withdraw-1", "Withdraw-10", "Withdraw-All"));
		cache.add(CacheService.INTERFACES, 12, null, bank);

		Map<Integer, byte[]> worn = new TreeMap<>();
		worn.put(0, CacheService.fullLayer(-1));
		worn.put(1, rectangle(0, 0, 180, 326, 0, 0x203040, 64, 0, 0));
		worn.put(2, text(0, 4, 180, 16, 0, 495, "Worn Equipment", 0xffc040, 1));
		worn.put(3, line(8, 24, 164, 0, 0, 2, 0xffc040));
		worn.put(EQUIPMENT_GRID, grid(27, 32, 126, 76, 0, 3, 2, 6, 6, 0, "Remove"));
		worn.put(5, model(40, 114, 100, 100, 0, 4, 4447, 300, 400, 1200, -1, 8));
		worn.put(6, rectangle(40, 114, 100, 100, 0, 0xe0e0e0, 0, 1, 0));
		worn.put(7, rectangle(8, 222, 30, 30, 0, 0xe0c040, 0, 3, 0));
		worn.put(8, sprite(52, 222, 32, 32, 0, TRIANGLE_SPRITE, false, 8192, 0, 0, 0));
		worn.put(9, sprite(98, 226, 24, 24, 0, TRIANGLE_SPRITE, false, 0, 1, 0, 0));
		worn.put(10, sprite(140, 226, 24, 24, 0, TRIANGLE_SPRITE, false, 0, 0, 0xff2020, 128));
		worn.put(11, sprite(8, 262, 164, 24, 0, TILE_SPRITE, true, 0, 0, 0, 0));
		worn.put(12, sprite(8, 292, 60, 28, 0, TRIANGLE_SPRITE, false, 0, 0, 0, 0));
		worn.put(13, line(80, 318, 90, -24, 0, 1, 0x80ff80));
		cache.add(CacheService.INTERFACES, EQUIPMENT, null, worn);
	}

	/** An item grid (type 2): columns, rows and padding, then flags with the grid's actions enabled. */
	static byte[] grid(int x, int y, int width, int height, int parent, int columns, int rows, int padX, int padY, int flags, String... actions)
	{
		byte[] fields = {(byte) columns, (byte) rows, (byte) padX, (byte) padY};
		return withFlags(CacheService.component(2, 0, x, y, width, height, parent, fields, actions), fields.length, flags);
	}

	/** ORs flags into a component's flags (which follow its type fields). */
	static byte[] withFlags(byte[] component, int typeFieldsLength, int flags)
	{
		int at = 19 + typeFieldsLength;
		for (int i = 0; i < 4; ++i)
		{
			component[at + i] |= (byte) (flags >>> 24 - i * 8);
		}
		return component;
	}

	/** A rectangle (type 3): colour, opacity, fill mode (0 filled, 1 outline, 2 gradient, 3 circle), gradient colour. */
	static byte[] rectangle(int x, int y, int width, int height, int parent, int colour, int opacity, int fillMode, int gradient)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		CacheService.writeInt(fields, colour);
		fields.write(opacity);
		fields.write(fillMode);
		CacheService.writeInt(fields, gradient);
		return CacheService.component(3, 0, x, y, width, height, parent, fields.toByteArray());
	}

	/** Text (type 4) in a font, aligned across (0 left, 1 centre, 2 right). */
	static byte[] text(int x, int y, int width, int height, int parent, int font, String text, int colour, int alignX)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		CacheService.writeShort(fields, font);
		fields.writeBytes(CacheService.string(text));
		fields.writeBytes(new byte[] {14, (byte) alignX, 0, 0});
		CacheService.writeInt(fields, colour);
		return CacheService.component(4, 0, x, y, width, height, parent, fields.toByteArray());
	}

	/** A graphic (type 5): sprite, tiling, opacity, turn (65536 a full turn), flips (1 across, 2 down), tint. */
	static byte[] sprite(int x, int y, int width, int height, int parent, int spriteId, boolean tiled, int angle, int flips, int tint, int opacity)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		CacheService.writeInt(fields, spriteId);
		fields.write(tiled ? 1 : 0);
		fields.write(opacity);
		CacheService.writeShort(fields, angle);
		fields.write(flips);
		CacheService.writeInt(fields, tint);
		return CacheService.component(5, 0, x, y, width, height, parent, fields.toByteArray());
	}

	/**
	 * A model (type 6): the model type (4 an item, 2 an NPC's head, 3 the player's), the item or NPC,
	 * the zoom, its sequence (-1 none; no second one), its angles, its turning (each client cycle, the high 16 bits added to
	 * the first angle, the low 16 to the second).
	 */
	static byte[] model(int x, int y, int width, int height, int parent, int type, int id, int angleX, int angleY, int zoom, int seq, int rotation)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		fields.write(type);
		CacheService.writeShort(fields, id);
		CacheService.writeShort(fields, zoom);
		CacheService.writeShort(fields, seq);
		CacheService.writeShort(fields, 65535);
		CacheService.writeShort(fields, angleX);
		CacheService.writeShort(fields, angleY);
		CacheService.writeInt(fields, rotation);
		return CacheService.component(6, 0, x, y, width, height, parent, fields.toByteArray());
	}

	/** A line (type 9) from the box's top-left corner to its bottom-right (height may be negative), of a width. */
	static byte[] line(int x, int y, int width, int height, int parent, int lineWidth, int colour)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		fields.write(lineWidth);
		CacheService.writeInt(fields, colour);
		return CacheService.component(9, 0, x, y, width, height, parent, fields.toByteArray());
	}
}
