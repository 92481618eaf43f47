package osrs;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class CountdownTest {

	/** An archive holding one file, at group, file. */
	static Archive archiveWith(int group, int file, byte[] data, int[] reads) {
		return new Archive() {
			@Override
			public byte[] getFile(int g, int f, int garbage) {
				++reads[0];
				return g == group && f == file ? data : null;
			}
		};
	}

	@Test
	public void dbRowsDecodeColumnsAndAreCachedEvenWhenMissing() {
		Buffer3 b = new Buffer3(100);
		for (int v : new int[] {4, 0, 0, 0, 7, 3, 3, 0, 2, 0, 2, 2, 0, 0, 0, 5, 'a', 0, 0, 0, 0, 6, 'b', 0,
				2, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0, 9, 0x81, 0x7f, 0}) {
			b.writeByte(v, (byte) 0);
		}
		int[] reads = new int[1];
		DbRowConfig.archive = archiveWith(38, 12, java.util.Arrays.copyOf(b.array, b.offset), reads);
		DbRowConfig.cache.clear();

		DbRowConfig row = Countdown.getDbRow(12, 0);
		assertEquals(7, row.getTableID());
		assertArrayEquals(new Object[] {5, "a", 6, "b"}, row.getValues(0));
		assertNull(row.getValues(1));
		assertArrayEquals(new Object[] {(1L << 40) + 9}, row.getValues(2));
		assertSame(row, Countdown.getDbRow(12, 0));

		DbRowConfig missing = Countdown.getDbRow(13, 0);
		assertEquals(-1, missing.getTableID());
		assertNull(missing.getValues(0));
		assertSame(missing, Countdown.getDbRow(13, 0));
		assertEquals(2, reads[0]);
	}

	@Test
	public void loadsPalettedSpritesInRowAndColumnOrder() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int v : new int[] {0, 1, 0, 2, 1, 1, 2, 1, 0, 2, // pixels: row order, then column order
				0x11, 0x22, 0x33, 0, 0, 0, // palette entries 1 and 2
				0, 10, 0, 12, 2, 0, 1, 0, 3, 0, 2, 0, 4, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2}) {
			out.write(v);
		}
		int[] reads = new int[1];
		Archive sprites = archiveWith(8, 0, out.toByteArray(), reads);
		IndexedSprite[] loaded = Countdown.loadSprites(sprites, 8, 0, 0);
		assertEquals(2, loaded.length);
		assertArrayEquals(new int[] {0x112233, 0, 1, 0x112233}, loaded[0].getPixels());
		assertArrayEquals(new int[] {1, 0, 0x112233, 1}, loaded[1].getPixels());
		assertEquals(10, loaded[1].getMaxWidth());
		assertEquals(12, loaded[1].getMaxHeight());
		assertEquals(3, loaded[1].getOffsetX());
		assertEquals(4, loaded[1].getOffsetY());
		assertEquals(2, loaded[1].getWidth());
		assertNull(Countdown.loadSprites(sprites, 8, 1, 0));
	}
}
