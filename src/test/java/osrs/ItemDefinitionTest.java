/*
 * Tests ItemDefinition decoding of its opcode stream, shift-click fallback and wear-model loading.
 * decode copies only the written bytes into a fresh buffer and asserts the decoder consumed every
 * one, so any opcode that reads the wrong payload size fails. RecordingArchive lets the wear test
 * see exactly which model ids are requested.
 */
package osrs;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ItemDefinitionTest {

	/** Records the model files asked for; all load. */
	static class RecordingArchive extends Archive {
		final List<Integer> asked = new ArrayList<>();

		@Override
		public boolean tryLoadFile(int groupId, int fileId, byte garbage) {
			// groupId carries the model id being checked.
			asked.add(groupId);
			return true;
		}
	}

	private static void b1(Buffer3 b, int v) {
		b.writeByte(v, (byte) 0);
	}

	private static void b2(Buffer3 b, int v) {
		b.writeShort(v, 0);
	}

	private static ItemDefinition decode(Buffer3 out) {
		byte[] data = new byte[out.offset];
		System.arraycopy(out.array, 0, data, 0, out.offset);
		ItemDefinition def = new ItemDefinition();
		Buffer3 in = new Buffer3(data);
		ItemDefinition.decode(def, in, 1170883582);
		assertEquals("every payload read exactly", data.length, in.offset);
		return def;
	}

	@Test
	public void decodesOpcodeStreamInStep() {
		Buffer3 b = new Buffer3(512);
		// Each entry is an opcode byte and its payload. Shorts come back signed, so 65535 reads as
		// -1 and 32768 as -32768.
		b1(b, 1); b2(b, 1234);
		b1(b, 7); b2(b, 65535);
		b1(b, 8); b2(b, 32768);
		// Opcode 11 has no payload.
		b1(b, 11);
		// For this price getHaPrice comes out 60, which is 101 × 0.6 rounded down.
		b1(b, 12); b.writeInt(101, (byte) 0);
		// "hIdDeN" in ground slot 0 leaves that slot null, since the match ignores case. Opcode 31
		// fills slot 1 and 35 fills inventory slot 0.
		b1(b, 30); b.writeString("hIdDeN", 0);
		b1(b, 31); b.writeString("Take", 0);
		b1(b, 35); b.writeString("Eat", 0);
		// One count byte, then count pairs of shorts: the colour to replace (0xffff, read back as
		// -1) and its replacement.
		b1(b, 40); b1(b, 1); b2(b, 0xffff); b2(b, 7);
		// Opcode 43 takes a slot byte and then sub-entries until 0. Sub-op 1 stores "Eat-1" at
		// index 0 of countOptions[2].
		b1(b, 43); b1(b, 2);
		b1(b, 1); b.writeString("Eat-1", 0);
		b1(b, 30); b.writeString("dropped", 0); // wire index 30 is past 20
		b1(b, 0);
		b1(b, 43); b1(b, 9); // slot 9: read but not kept
		b1(b, 1); b.writeString("lost", 0); b1(b, 0);
		// Opcode 65 has no payload and makes the item tradeable.
		b1(b, 65);
		b1(b, 75); b2(b, -2);
		// Opcode 101 fills index 1 of the count arrays (101 - 100) with an item id and a
		// threshold.
		b1(b, 101); b2(b, 400); b2(b, 5);
		// The ambient byte is signed (-3). A contrast byte of 4 reads back as 20.
		b1(b, 113); b1(b, -3);
		b1(b, 114); b1(b, 4);
		// Two params follow, each as a type byte, a 3-byte key and an int or string.
		b1(b, 249); b1(b, 2);
		b1(b, 0); b.writeMedium(451, 0); b.writeInt(-9, (byte) 0);
		b1(b, 1); b.writeMedium(452, 0); b.writeString("spec", 0);
		b1(b, 0);
		ItemDefinition def = decode(b);

		assertEquals(1234, def.getInventoryModel());
		assertEquals(-1, def.xOffset);
		assertEquals(-32768, def.yOffset2d);
		assertTrue(def.isStackable());
		assertEquals(101, def.getPrice());
		assertEquals(60, def.getHaPrice());
		assertNull(def.groundActions[0]);
		assertEquals("Take", def.groundActions[1]);
		assertEquals("Eat", def.getInventoryActions()[0]);
		assertEquals("Drop", def.getInventoryActions()[4]);
		assertArrayEquals(new short[] {-1}, def.getColorToReplace());
		assertArrayEquals(new short[] {7}, def.getColorToReplaceWith());
		assertEquals("Eat-1", def.countOptions[2][0]);
		assertNull(def.countOptions[4]);
		assertTrue(def.isTradeable());
		assertEquals(-2, def.stackCount);
		assertEquals(400, def.countItemIds[1]);
		assertEquals(5, def.countThresholds[1]);
		assertEquals(-3, def.getAmbient());
		assertEquals(20, def.getContrast());
		assertEquals(-9, def.getIntValue(451));
		assertEquals(77, def.getIntParamOrDefault(999, 77, 0));
		assertEquals("spec", def.getStringValue(452));
		assertEquals("none", def.getStringParam(999, "none", 0));

		// With no count variants, or a count of 1, the item stands for itself.
		assertSame(def, def.getCountItem(1, 0));
		ItemDefinition plain = new ItemDefinition();
		assertSame(plain, plain.getCountItem(1000, 0));
	}

	@Test
	public void shiftClickIndexFallsBackToDefaultOpThenDrop() {
		ItemDefinition def = new ItemDefinition();
		// The default slot 4 is "Drop", so shift-click picks 4. Any other text there gives -1.
		assertEquals(4, def.getShiftClickActionIndex()); // "Drop" in slot 4
		def.inventoryActions[4] = "Destroy";
		assertEquals(-1, def.getShiftClickActionIndex());

		Buffer3 b = new Buffer3(8);
		// Opcode 42 picks slot 1, but that only counts once slot 1 has an action.
		b1(b, 42); b1(b, 1); b1(b, 0);
		def = decode(b);
		assertEquals(-1, def.getShiftClickActionIndex()); // slot 1 has no action
		def.inventoryActions[1] = "Wield";
		assertEquals(1, def.getShiftClickActionIndex());
	}

	@Test
	public void wearModelIdsDecodedAreTheOnesLoaded() {
		RecordingArchive models = new RecordingArchive();
		Archive saved = ItemDefinition.modelIndex;
		ItemDefinition.modelIndex = models;
		try {
			// With no wear models decoded, both body types report ready without asking the
			// archive.
			assertTrue(new ItemDefinition().isWearReady(0, 0));
			assertTrue(new ItemDefinition().isWearReady(1, 0));
			assertTrue(models.asked.isEmpty());

			Buffer3 b = new Buffer3(64);
			// The model ids are 100..311. The bytes after opcodes 23 and 25 (6 and 9) are not
			// model ids, and the asked list shows that every decoded id is loaded exactly once, in
			// this order.
			b1(b, 23); b2(b, 100); b1(b, 6);
			b1(b, 24); b2(b, 101);
			b1(b, 78); b2(b, 102);
			b1(b, 25); b2(b, 200); b1(b, 9);
			b1(b, 26); b2(b, 201);
			b1(b, 79); b2(b, 202);
			b1(b, 90); b2(b, 300);
			b1(b, 92); b2(b, 301);
			b1(b, 91); b2(b, 310);
			b1(b, 93); b2(b, 311);
			b1(b, 0);
			ItemDefinition def = decode(b);

			assertTrue(def.isWearReady(0, 0));
			assertTrue(def.isWearReady(1, 0));
			assertTrue(ItemDefinition.isWornModelReady(def, 0, (byte) 0));
			assertTrue(ItemDefinition.isWornModelReady(def, 1, (byte) 0));
			assertEquals(java.util.Arrays.asList(100, 101, 102, 200, 201, 202, 300, 301, 310, 311), models.asked);
		} finally {
			// Restores the static archive so later tests see the previous one.
			ItemDefinition.modelIndex = saved;
		}
	}
}
