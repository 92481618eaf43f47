package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class HuffmanFloatTableTest {

	final byte[] data = new byte[64];
	int bit;

	/** Writes value in count bits, lowest bit first, as the reader expects. */
	void put(int value, int count) {
		for (int i = 0; i < count; ++i, ++bit) {
			if ((value >>> i & 1) != 0) data[bit >> 3] |= (byte) (1 << (bit & 7));
		}
	}

	/** Writes a codeword first bit first. */
	void code(String bits) {
		for (char c : bits.toCharArray()) put(c - '0', 1);
	}

	@Test
	public void decodesPrefixCodesIntoLatticeRows() {
		put(0x564342, 24);
		put(2, 16);      // columns
		put(4, 24);      // entries
		put(0, 1);       // unordered lengths
		put(0, 1);       // not sparse
		for (int length : new int[] {1, 2, 3, 3}) put(length - 1, 5);
		put(1, 4);       // lookup type 1
		put(788 << 21 | 1, 32); // minimum 1.0
		put(787 << 21 | 1, 32); // delta 0.5
		put(3, 4);       // 4-bit values
		put(1, 1);       // cumulative
		put(2, 4);       // 2 distinct values: integerRoot(4, 2)
		put(4, 4);
		int header = bit;
		code("111");
		code("0");
		code("110");
		code("10");

		BitReader.initBitReader(Globals.bitReader, data, 0, 0);
		HuffmanFloatTable book = new HuffmanFloatTable();
		BitReader reader = Globals.bitReader;
		assertEquals(header, reader.byteOffset * 8 + reader.bitOffset);
		// entry 3 = digits (1, 1): 1 + 0.5*4 = 3, then cumulative 3 + 3 = 6
		assertArrayEquals(new float[] {3f, 6f}, book.readRow(reader), 0f);
		assertArrayEquals(new float[] {2f, 4f}, book.readRow(reader), 0f);
		assertArrayEquals(new float[] {2f, 5f}, HuffmanFloatTable.readRowOf(book, reader), 0f);
		assertArrayEquals(new float[] {3f, 5f}, book.readRow(reader), 0f);
		assertEquals(3, HuffmanFloatTable.integerRoot(81, 4));
		assertEquals(4, HuffmanFloatTable.integerRoot(256, 4));
	}
}
