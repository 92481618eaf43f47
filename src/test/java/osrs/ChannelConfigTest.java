package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelConfigTest {

	/** Packs (value, width) pairs lowest bits first, as BitReader reads them. */
	static byte[] bits(int... pairs) {
		byte[] out = new byte[64];
		int pos = 0;
		for (int i = 0; i < pairs.length; i += 2) {
			for (int k = 0; k < pairs[i + 1]; ++k, ++pos) {
				out[pos >> 3] |= (pairs[i] >> k & 1) << (pos & 7);
			}
		}
		return out;
	}

	static ChannelConfig read(byte[] data) {
		BitReader.initBitReader(Globals.bitReader, data, 0, 0);
		return new ChannelConfig();
	}

	@Test
	public void readsSubmapsInStreamOrder() {
		// One submap: no count, no coupling, no shared value; then its three bytes.
		ChannelConfig one = read(bits(0, 16, 0, 1, 0, 1, 0, 2, 0xAA, 8, 7, 8, 9, 8, 1, 1));
		assertEquals(1, one.channelCount);
		assertEquals(0, one.sharedValue);
		assertArrayEquals(new int[] {7}, one.values);
		assertArrayEquals(new int[] {9}, one.weights);
		assertEquals(1, Globals.bitReader.readBit(0));

		// Three submaps (count 2 + 1), a coupling byte that is skipped, the shared value, then each
		// submap's unused byte, value and weight.
		ChannelConfig three = read(bits(0xFFFF, 16, 1, 1, 2, 4, 1, 1, 0x5A, 8, 3, 2, 13, 4,
			0xFF, 8, 1, 8, 2, 8, 0xFF, 8, 3, 8, 4, 8, 0xFF, 8, 5, 8, 6, 8, 0x2D, 6));
		assertEquals(3, three.channelCount);
		assertEquals(13, three.sharedValue);
		assertArrayEquals(new int[] {1, 3, 5}, three.values);
		assertArrayEquals(new int[] {2, 4, 6}, three.weights);
		assertEquals(0x2D, Globals.bitReader.readBits(6, (short) 0));
	}
}
