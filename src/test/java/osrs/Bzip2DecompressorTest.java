package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

public class Bzip2DecompressorTest {

	/**
	 * A stream made by a stock bzip2 at block size 1, without its 4-byte "BZh1" header (as packed
	 * containers store it), of {@link #twoBlockData()}: two blocks, all 256 byte values, and a run
	 * of 300 equal bytes.
	 */
	static final String TWO_BLOCKS =
		"MUFZJlNZtx/LtQAAAH////////////////////////////////////////////+wAXgEICYEwATAAAABMAAAAAAA" +
		"AEwAAANAAATAAAAAAABMAATAAAAAA0BJgAJgACYAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACSqJlND01AaN" +
		"AGTQAaAMh6QaNA0GQNAAGjQ0xqaD0mQANAAA0BoAAAAAAAABoaMg0ANAACFYMXJkzlznL5hMWjo1mUzmk1m03dZx" +
		"OXadTueT2fT+gUF3bAkAhBCAkAhBFISAQgcAkAhBRKLRqPSKTSqXTIum06n1Co1Kp1R7fKrVqu2faxWW4JAIQVt3" +
		"fq5XX+vV+wWGxQFjslls0DBWe0Wm1WuDtltt1vuFxuVzul1u13vF5hIZCQCEF7hX8EgEIG18bgkAhBfoBmCQCEEM" +
		"zQkAhBf4lowBIBCCHiHNCQCEESyZAkAhA3cAkAhA1aAkAhA+RWBYgkAhBgnVCQCEGDagkAhA5AkAhBB4RgCQCEDh" +
		"0YgkAhBFwSA/QOCLoMCPr8/wEDBAIOEhYaHiImKi4yNjo+QkZKTlP7Ky0vMTM1Nzk7PT9BQ0VHSUtNT1FTVVdZW1" +
		"1fYWNlZ2lrbW9xc3V3eXt9f4GDhYf+xMXGx8jJysvMzc7P0NHS/+nqautr7Gztbe5u72/wcPFx8nLzc/R09XX2dv" +
		"d3+Hj5efp6+wF/9wHx8/X2YoKyTKaycZtRLgBDmjMAgAAAEFbLKUBgAXAUwAAUwAAFKlANH6KaQlPCEpiEpriEpi" +
		"Ep0hKekJTKEppCU6QlMQlO1CUxCU4hKbQlPiEptCU8oSnEJTZCU/i7kinChIK3kf/gA=";

	/** The same for "abracadabra abracadabra abracadabra". */
	static final String SMALL = "MUFZJlNZUb5ViwAABBGAQAA8ABAAIAAwwARRpphWuwjWA0fF3JFOFCQUb5ViwA==";

	static byte[] twoBlockData() {
		byte[] text = "chat line forty two; ".getBytes();
		byte[] data = new byte[256 + 300 + 130000];
		for (int i = 0; i < 256; ++i) {
			data[i] = (byte) i;
		}
		for (int i = 256; i < 556; ++i) {
			data[i] = 'z';
		}
		for (int i = 0; i < 130000; ++i) {
			data[556 + i] = text[i % text.length];
		}
		return data;
	}

	/** Runs the decompressor as Archive.unpack does: the stream follows a 9-byte header. */
	static byte[] unpack(String stream, int length) {
		byte[] body = Base64.getDecoder().decode(stream);
		byte[] packed = new byte[9 + body.length];
		System.arraycopy(body, 0, packed, 9, body.length);
		byte[] out = new byte[length];
		assertEquals(length, Bzip2Decompressor.decompress(out, length, packed, body.length, 9));
		return out;
	}

	@Test
	public void decompressesMultiBlockStreamsAndResetsSharedState() {
		byte[] expected = twoBlockData();
		assertArrayEquals(expected, unpack(TWO_BLOCKS, expected.length));
		// The shared state left by the large stream must not leak into the next one.
		assertArrayEquals("abracadabra abracadabra abracadabra".getBytes(), unpack(SMALL, 35));
	}
}
