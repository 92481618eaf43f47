/*
 * Tests varbit lookup and param-table decoding in IndexedOption. The first test swaps in an
 * Archive that counts reads and asserts every request is for group 14. The second test writes a
 * param table into a Buffer3 and also checks the string hash.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class IndexedOptionTest {

	@Test
	public void varbitsReadTheirBitRangeAndAreLoadedOnce() {
		int[] reads = new int[1];
		VarbitDefinition.archive = new Archive() {
			@Override
			public byte[] getFile(int group, int file, int garbage) {
				assertEquals(14, group);
				++reads[0];
				// id 5: varp 100 bits 3..5; id 6: varp 100 bits 0..31; others absent
				return file == 5 ? new byte[] {1, 0, 100, 3, 5, 0} : file == 6 ? new byte[] {1, 0, 100, 0, 31, 0} : null;
			}
		};
		// Clears the definition cache so the read count reflects only this test.
		VarbitDefinition.cache.clear();
		// With varp 100 = 0xF00000ED, id 5 reads bits 3..5. 0xED is 11101101, shifted right by 3
		// gives 11101, and the low three bits give 101 = 5. Id 6 covers bits 0..31, so it returns
		// the whole value.
		BitMaskTables.scratchB[100] = 0xF00000ED;
		BitMaskTables.scratchB[0] = 3;
		assertEquals(5, IndexedOption.getVarbit(5, 0));
		assertEquals(0xF00000ED, IndexedOption.getVarbit(6, 0));
		assertEquals(1, IndexedOption.getVarbit(7, 0));
		BitMaskTables.scratchB[100] = 0x10;
		// 0x10 is 10000, shifted right by 3 gives 10 = 2. The cached definition is reused without
		// a new read.
		assertEquals(2, IndexedOption.getVarbit(5, 0));
		assertEquals(1, IndexedOption.getVarbit(7, 0));
		// Three reads for five lookups: each id reaches the archive only once, and that includes
		// the absent id 7.
		assertEquals(3, reads[0]);
	}

	@Test
	public void readsParamTablesOfIntsAndStrings() {
		Buffer3 b = new Buffer3(50);
		// Two entries follow. Each is a type byte (0 for int, 1 for string), a 3-byte key (so
		// 70000 fits), and then the value.
		b.writeByte(2, (byte) 0);
		b.writeByte(0, (byte) 0);
		b.writeMedium(70000, 0);
		b.writeInt(-5, (byte) 0);
		b.writeByte(1, (byte) 0);
		b.writeMedium(3, 0);
		b.writeString("sword", 0);
		b.offset = 0;
		NodeHashTable table = IndexedOption.readNodeTable(b, null, 0);
		assertEquals(-5, ((IntParamValue) table.get(70000)).value);
		assertEquals("sword", ((ParamStringValue) table.get(3)).value);
		assertNull(table.get(4));
		assertEquals("hello".hashCode(), IndexedOption.hash("hello", 0));
		// The euro sign hashes to 128, while String.hashCode would give 8364.
		assertEquals(128, IndexedOption.hash("\u20ac", 0));
	}
}
