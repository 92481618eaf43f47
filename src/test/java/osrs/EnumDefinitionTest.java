package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class EnumDefinitionTest {

	@Test
	public void decodesStringAndIntEntriesWithDefaults() {
		Buffer3 b = new Buffer3(200);
		b.writeByte(1, (byte) 0);
		b.writeByte('i', (byte) 0);
		b.writeByte(2, (byte) 0);
		b.writeByte('s', (byte) 0);
		b.writeByte(3, (byte) 0);
		b.writeString("none", 0);
		b.writeByte(5, (byte) 0);
		b.writeShort(2, 0);
		b.writeInt(10, (byte) 0);
		b.writeString("ten", 0);
		b.writeInt(-20, (byte) 0);
		b.writeString("minus twenty", 0);
		b.writeByte(0, (byte) 0);
		b.writeByte(4, (byte) 0);
		b.writeInt(-7, (byte) 0);
		b.writeByte(6, (byte) 0);
		b.writeShort(3, 0);
		for (int v : new int[] {1, 100, 1, 200, 2, 300}) {
			b.writeInt(v, (byte) 0);
		}
		b.writeByte(0, (byte) 0);
		int end = b.offset;
		b.offset = 0;

		EnumDefinition strings = new EnumDefinition();
		EnumDefinition.decodeFields(strings, b, (byte) 0);
		assertEquals('i', strings.keyType);
		assertEquals('s', strings.valueType);
		assertEquals(2, strings.size());
		assertEquals("minus twenty", strings.getStringValue(-20));
		assertEquals("none", strings.getStringValue(11));
		assertEquals(0, strings.getDefaultInt());

		EnumDefinition ints = new EnumDefinition();
		EnumDefinition.decodeFields(ints, b, (byte) 0);
		assertEquals(end, b.offset);
		assertEquals(3, ints.size());
		assertEquals(100, ints.getIntValue(1));
		assertEquals(300, ints.getIntValue(2));
		assertEquals(-7, ints.getIntValue(3));
		assertEquals("null", new EnumDefinition().getStringValue(5));
	}
}
