package osrs;

/**
 * Plain stand-ins for the title screen art, for when the sprite archive does not hold it (the
 * game's cache is not there): each one solid shape in a colour of its own, dark where text is
 * written over it. Only the names the title screen loads are known; other names give null.
 */
public class TitlePlaceholders {

	/** The sprites standing in for the named sprite group, or null when the name is not title art. */
	static Mask[] sprites(String groupName) {
		switch (groupName) {
			case "titlebox":
				return one(box(360, 200, 0x2a241c, 0x7a6440));
			case "titlebutton":
				return one(box(150, 40, 0x34462a, 0x8aa864));
			case "titlebutton_large":
				return one(box(218, 68, 0x34462a, 0x8aa864));
			case "titlebutton_wide42,1":
				return one(box(200, 42, 0x34462a, 0x8aa864));
			case "play_now_text":
				return one(box(120, 24, 0xc89a30, 0xc89a30));
			case "logo":
				return one(box(300, 90, 0x8c2a14, 0xd8a040));
			case "logo_deadman_mode":
				return one(box(300, 90, 0x5a0a0a, 0xb0b0b0));
			case "logo_seasonal_mode":
				return one(box(300, 90, 0x1e4a78, 0xd8a040));
			case "logo_speedrunning":
				return one(box(300, 90, 0x3c3c6e, 0xd8a040));
			case "title_mute":
				// Sound on, then muted.
				return new Mask[] {box(32, 32, 0x2e6e2e, 0xa0d0a0), box(32, 32, 0x6e2e2e, 0xd0a0a0)};
			case "options_radio_buttons,0":
				return one(box(16, 16, 0x1c1c1c, 0x909090));
			case "options_radio_buttons,2":
				return one(box(16, 16, 0x383838, 0xe0e0e0));
			case "options_radio_buttons,4":
				return one(box(16, 16, 0x2e7a2e, 0x909090));
			case "options_radio_buttons,6":
				return one(box(16, 16, 0x48a048, 0xe0e0e0));
			case "runes":
				return runes();
			default:
				return null;
		}
	}

	/** The title image: a dark backdrop, half the 765 pixel wide title screen (it is drawn twice). */
	static IndexedSprite titleImage() {
		IndexedSprite image = new IndexedSprite(383, 503);
		java.util.Arrays.fill(image.pixels2, 0x141a22);
		return image;
	}

	static Mask[] one(Mask mask) {
		return new Mask[] {mask};
	}

	/** A filled rectangle with a one pixel border. */
	static Mask box(int width, int height, int fill, int border) {
		Mask mask = blank(width, height, fill, border);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				boolean edge = x == 0 || y == 0 || x == width - 1 || y == height - 1;
				mask.pixels[x + y * width] = (byte) (edge ? 2 : 1);
			}
		}
		return mask;
	}

	static Mask blank(int width, int height, int fill, int border) {
		Mask mask = new Mask();
		mask.width = mask.maxWidth = width;
		mask.height = mask.maxHeight = height;
		// Palette index 0 is transparent.
		mask.palette = new int[] {0, fill, border};
		mask.pixels = new byte[width * height];
		return mask;
	}

	/**
	 * The twelve runes the fire effect shapes its flames with: discs, squares and diamonds of
	 * different sizes and places. The effect puts each one 16 cells in from the corner of its 128
	 * by 256 grid, so xOffset + width stays within 112 and yOffset + height within 240.
	 */
	static Mask[] runes() {
		Mask[] runes = new Mask[12];
		for (int i = 0; i < runes.length; ++i) {
			int size = 24 + (i % 4) * 8;
			Mask rune = blank(size, size, 0xb08040, 0xb08040);
			rune.maxWidth = 96;
			rune.maxHeight = 224;
			rune.xOffset = (i * 29) % (96 - size);
			rune.yOffset = 40 + (i * 53) % (184 - size);
			int half = size / 2;
			for (int y = 0; y < size; ++y) {
				for (int x = 0; x < size; ++x) {
					int dx = x - half;
					int dy = y - half;
					boolean inside;
					if (i % 3 == 0) {
						inside = dx * dx + dy * dy <= half * half;
					} else if (i % 3 == 1) {
						inside = true;
					} else {
						inside = Math.abs(dx) + Math.abs(dy) <= half;
					}
					rune.pixels[x + y * size] = (byte) (inside ? 1 : 0);
				}
			}
			runes[i] = rune;
		}
		return runes;
	}
}
