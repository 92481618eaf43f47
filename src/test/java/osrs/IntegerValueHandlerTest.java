package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntegerValueHandlerTest {

	@Test
	public void encodedIntReadsBack() {
		Buffer3 b = new Buffer3(4);
		new IntegerValueHandler().encode(-123456789, b, 0);
		b.offset = 0;
		assertEquals(-123456789, new IntegerValueHandler().decode(b, 0));
		assertEquals(4, b.offset);
	}

	@Test
	public void entryDataKeepsHasDataWhileAnySlotHoldsData() {
		Widget2 w = new Widget2();
		IntegerValueHandler.setEntryData(w, 3, null, new byte[1], 0);
		assertNull(w.data);
		assertNull(w.extra);

		byte[] d3 = {1};
		byte[] d7 = {2};
		byte[] x7 = {9};
		IntegerValueHandler.setEntryData(w, 3, d3, null, 0);
		IntegerValueHandler.setEntryData(w, 7, d7, x7, 0);
		assertEquals(11, w.data.length);
		assertEquals(11, w.counts.length);
		assertTrue(w.hasData);
		assertSame(x7, w.extra[7]);

		IntegerValueHandler.setEntryData(w, 3, null, null, 0);
		assertTrue(w.hasData);
		assertNull(w.data[3]);
		byte[] keep = {5};
		IntegerValueHandler.setEntryData(w, 7, null, keep, 0);
		assertFalse(w.hasData);
		assertSame(keep, w.extra[7]);
	}
}
