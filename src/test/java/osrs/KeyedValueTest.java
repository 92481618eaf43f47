package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class KeyedValueTest {

	@Test
	public void equalWhenKeysMatchAndValuesMatchOrAreBothNull() {
		assertEquals(new KeyedValue(5), new KeyedValue(5));
		assertEquals(new KeyedValue(5, "a"), new KeyedValue(5, new String("a")));
		assertNotEquals(new KeyedValue(5, "a"), new KeyedValue(6, "a"));
		assertNotEquals(new KeyedValue(5, "a"), new KeyedValue(5, "b"));
		assertNotEquals(new KeyedValue(5, "a"), new KeyedValue(5));
		assertNotEquals(new KeyedValue(5), new KeyedValue(5, "a"));
		assertNotEquals(new KeyedValue(5), new KeyedValue(6));
		assertNotEquals(new KeyedValue(5), 5);
	}
}
