package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class LongValueHandlerTest {

	@Test
	public void encodedLongsReadBackInStep() {
		Buffer3 b = new Buffer3(16);
		LongValueHandler codec = new LongValueHandler();
		codec.encode(0x8000000100000002L, b, 0);
		codec.encode(-1L, b, 0);
		assertEquals(16, b.offset);
		b.offset = 0;
		assertEquals(0x8000000100000002L, codec.decode(b, 0));
		assertEquals(-1L, codec.decode(b, 0));
	}
}
