package osrs;

import static org.junit.Assert.*;

import java.util.zip.CRC32;

import org.junit.Test;

public class PlayerTypeTest {

	@Test
	public void urlEncodeKeepsSafeCharactersAndEscapesTheRest() {
		assertEquals("Az09.-*_", PlayerType.urlEncode("Az09.-*_", 0));
		assertEquals("a+b%26c%3D%2F%7E", PlayerType.urlEncode("a b&c=/~", 0));
		// Characters go out as their one-byte code, high nibble first, in upper-case hex.
		assertEquals("%FC%E9%80", PlayerType.urlEncode("\u00fc\u00e9\u20ac", 0));
		assertEquals("", PlayerType.urlEncode(new StringBuilder(), 0));
	}

	@Test
	public void crc32MatchesTheStandardOverTheGivenRange() {
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 37 + 11);
		}
		CRC32 crc = new CRC32();
		crc.update(data, 10, 250);
		assertEquals((int) crc.getValue(), PlayerType.crc32(data, 10, 260, (byte) 21));
		crc.reset();
		crc.update(data);
		assertEquals((int) crc.getValue(), PlayerType.crc32(data, 0, data.length, (byte) 21));
		assertEquals(0, PlayerType.crc32(data, 5, 5, (byte) 21));
	}
}
