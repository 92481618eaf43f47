package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class WorldViewImplTest {

	@Test
	public void decodesASpriteSetWithItsTrailingTable() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Pixels: sprite 0 (2x2) row by row, sprite 1 (3x2) column by column.
		out.write(new byte[] {0, 1, 2, 2, 1});
		out.write(new byte[] {1, 1, 2, 2, 1, 1, 2});
		// Palette entries 1 and 2; a stored 0 is turned into 1 because 0 is transparent.
		out.write(new byte[] {0, 0, 0, 0x12, 0x34, 0x56});
		out.writeShort(7); // set width
		out.writeShort(5); // set height
		out.writeByte(2); // palette size
		out.writeShort(1); // x offsets
		out.writeShort(2);
		out.writeShort(3); // y offsets
		out.writeShort(4);
		out.writeShort(2); // widths
		out.writeShort(3);
		out.writeShort(2); // heights
		out.writeShort(2);
		out.writeShort(2); // sprite count
		WorldViewImpl.decodeMapData(bytes.toByteArray(), 1913220207);

		assertEquals(2, SpriteData.spriteCount);
		assertEquals(7, SharedRegistry.currentIndex);
		assertEquals(5, SpriteData.maxHeight);
		assertArrayEquals(new int[] {1, 2}, SpriteIndexes.xOffsets);
		assertArrayEquals(new int[] {3, 4}, SpriteData.yOffsets);
		assertArrayEquals(new int[] {2, 3}, SpriteData.widths);
		assertArrayEquals(new int[] {2, 2}, SpriteSizes.heights);
		assertArrayEquals(new int[] {0, 1, 0x123456}, Clock.palette);
		assertArrayEquals(new byte[] {1, 2, 2, 1}, SpriteData.pixels[0]);
		// Column order 1,2 / 2,1 / 1,2 laid out by rows.
		assertArrayEquals(new byte[] {1, 2, 1, 2, 1, 2}, SpriteData.pixels[1]);
	}

	@Test
	public void levelDifferenceColours() {
		int[] diffs = {-10, -9, -7, -6, -4, -3, -1, 0, 1, 3, 4, 6, 7, 9, 10};
		String[] colours = {"ff0000", "ff3000", "ff3000", "ff7000", "ff7000", "ffb000", "ffb000", "ffff00",
				"c0ff00", "c0ff00", "80ff00", "80ff00", "40ff00", "40ff00", "ff00"};
		for (int i = 0; i < diffs.length; ++i) {
			assertEquals("diff " + diffs[i], "<col=" + colours[i] + ">", WorldViewImpl.colorLevelDiff(50, 50 + diffs[i], 0));
		}
	}
}
