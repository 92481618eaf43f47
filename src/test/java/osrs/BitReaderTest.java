package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitReaderTest {

	static final byte[] DATA = {0x11, (byte) 0xB5, 0x3C, (byte) 0xE7, (byte) 0x81, 0x42, (byte) 0xFF, (byte) 0x96, 0x0D};

	/** The field of width bits at bit position pos, lowest bits of each byte first. */
	static int field(int pos, int width) {
		int value = 0;
		for (int k = 0; k < width; ++k) {
			int p = pos + k;
			value |= (DATA[p >> 3] >> (p & 7) & 1) << k;
		}
		return value;
	}

	@Test
	public void readsFieldsAcrossByteBoundariesFromTheStartOffset() {
		BitReader reader = new BitReader();
		BitReader.initBitReader(reader, DATA, 1, -1822811820);
		int pos = 8;
		// Widths that start and end mid-byte, span whole bytes, and take a full int.
		for (int width : new int[] {3, 6, 32, 1, 8, 12, 2}) {
			assertEquals("width " + width + " at bit " + pos, field(pos, width), reader.readBits(width, (short) 31565));
			pos += width;
		}
		assertEquals(pos >> 3, reader.byteOffset);
		assertEquals(pos & 7, reader.bitOffset);

		// Single bits step over the byte boundary: bit offset 0 follows bit offset 7.
		reader.bitOffset = 6;
		reader.byteOffset = 2;
		for (pos = 22; pos < 27; ++pos) {
			assertEquals(field(pos, 1), reader.readBit(517243491));
		}
		assertEquals(3, reader.byteOffset);
		assertEquals(3, reader.bitOffset);

		// readBitsLong gives what readBits gives from the same position.
		BitReader.initBitReader(reader, DATA, 0, 0);
		pos = 0;
		for (int width : new int[] {5, 13, 7, 24, 1}) {
			assertEquals(field(pos, width), reader.readBitsLong(width));
			pos += width;
		}
	}
}
