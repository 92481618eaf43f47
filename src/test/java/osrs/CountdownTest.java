/*
 * Builds a paletted sprite file by hand and loads it through Countdown.loadSprites from a stub
 * Archive. The file holds two 2-by-2 sprites, one stored in row order and one in column order,
 * with pixel indices first, then the palette, then a trailer of sizes and offsets ending in the
 * sprite count. A group and file the archive does not hold give null.
 */
package osrs;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class CountdownTest {

	@Test
	public void loadsPalettedSpritesInRowAndColumnOrder() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int v : new int[] {0, 1, 0, 2, 1, 1, 2, 1, 0, 2, // pixels: row order, then column order
				0x11, 0x22, 0x33, 0, 0, 0, // palette entries 1 and 2
				// max size 10x12, 2 palette entries, x offsets, y offsets, widths, heights, count
				0, 10, 0, 12, 2, 0, 1, 0, 3, 0, 2, 0, 4, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2}) {
			out.write(v);
		}
		Archive sprites = new Archive() {
			@Override
			public byte[] getFile(int group, int file, int garbage) {
				// The stub serves bytes only for group 8, file 0, and null for anything else.
				return group == 8 && file == 0 ? out.toByteArray() : null;
			}
		};
		IndexedSprite[] loaded = Countdown.loadSprites(sprites, 8, 0, 0);
		assertEquals(2, loaded.length);
		// Index 1 maps to 0x112233, index 0 gives 0, and index 2, the all-black palette entry,
		// comes back as 1.
		assertArrayEquals(new int[] {0x112233, 0, 1, 0x112233}, loaded[0].getPixels());
		// The second sprite's bytes 2, 1, 0, 2 fill column by column, so in row order they read 2,
		// 0, 1, 2. Mapped through the palette that gives {1, 0, 0x112233, 1}.
		assertArrayEquals(new int[] {1, 0, 0x112233, 1}, loaded[1].getPixels());
		assertEquals(10, loaded[1].getMaxWidth());
		assertEquals(12, loaded[1].getMaxHeight());
		assertEquals(3, loaded[1].getOffsetX());
		assertEquals(4, loaded[1].getOffsetY());
		assertEquals(2, loaded[1].getWidth());
		assertNull(Countdown.loadSprites(sprites, 8, 1, 0));
	}
}
