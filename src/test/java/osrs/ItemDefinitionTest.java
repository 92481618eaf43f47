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
			asked.add(groupId);
			return true;
		}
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
		b.writeByte(1, (byte) 0); b.writeShort(1234, 0);
		b.writeByte(2, (byte) 0); b.writeString("Lobster", 0);
		b.writeByte(7, (byte) 0); b.writeShort(65535, 0);
		b.writeByte(8, (byte) 0); b.writeShort(32768, 0);
		b.writeByte(11, (byte) 0);
		b.writeByte(12, (byte) 0); b.writeInt(101, (byte) 0);
		b.writeByte(30, (byte) 0); b.writeString("hIdDeN", 0);
		b.writeByte(31, (byte) 0); b.writeString("Take", 0);
		b.writeByte(35, (byte) 0); b.writeString("Eat", 0);
		b.writeByte(40, (byte) 0); b.writeByte(1, (byte) 0); b.writeShort(0xffff, 0); b.writeShort(7, 0);
		b.writeByte(43, (byte) 0); b.writeByte(2, (byte) 0);
		b.writeByte(1, (byte) 0); b.writeString("Eat-1", 0);
		b.writeByte(30, (byte) 0); b.writeString("dropped", 0); // wire index 30 is past 20
		b.writeByte(0, (byte) 0);
		b.writeByte(43, (byte) 0); b.writeByte(9, (byte) 0); // slot 9: read but not kept
		b.writeByte(1, (byte) 0); b.writeString("lost", 0); b.writeByte(0, (byte) 0);
		b.writeByte(65, (byte) 0);
		b.writeByte(75, (byte) 0); b.writeShort(-2, 0);
		b.writeByte(101, (byte) 0); b.writeShort(400, 0); b.writeShort(5, 0);
		b.writeByte(113, (byte) 0); b.writeByte(-3, (byte) 0);
		b.writeByte(114, (byte) 0); b.writeByte(4, (byte) 0);
		b.writeByte(249, (byte) 0); b.writeByte(2, (byte) 0);
		b.writeByte(0, (byte) 0); b.writeMedium(451, 0); b.writeInt(-9, (byte) 0);
		b.writeByte(1, (byte) 0); b.writeMedium(452, 0); b.writeString("spec", 0);
		b.writeByte(0, (byte) 0);
		ItemDefinition def = decode(b);

		assertEquals(1234, def.getInventoryModel());
		assertEquals("Lobster", def.getName());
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
		assertFalse(def.isMembers());
		assertEquals(-2, def.stackCount);
		assertEquals(400, def.countItemIds[1]);
		assertEquals(5, def.countThresholds[1]);
		assertEquals(0, def.countThresholds[0]);
		assertEquals(-3, def.getAmbient());
		assertEquals(20, def.getContrast());
		assertEquals(-9, def.getIntValue(451));
		assertEquals(-9, def.getIntParamOrDefault(451, 0, 0));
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
		assertEquals(4, def.getShiftClickActionIndex()); // "Drop" in slot 4
		def.inventoryActions[4] = "Destroy";
		assertEquals(-1, def.getShiftClickActionIndex());

		Buffer3 b = new Buffer3(8);
		b.writeByte(42, (byte) 0); b.writeByte(1, (byte) 0); b.writeByte(0, (byte) 0);
		def = decode(b);
		assertEquals(-1, def.getShiftClickActionIndex()); // slot 1 has no action
		def.inventoryActions[1] = "Wield";
		assertEquals(1, def.getShiftClickActionIndex());
		def.setShiftClickActionIndex(3);
		assertEquals(3, def.getShiftClickActionIndex());
	}

	@Test
	public void wearModelIdsDecodedAreTheOnesLoaded() {
		RecordingArchive models = new RecordingArchive();
		Archive saved = ItemDefinition.modelIndex;
		ItemDefinition.modelIndex = models;
		try {
			assertTrue(new ItemDefinition().isWearReady(0, 0));
			assertTrue(new ItemDefinition().isWearReady(1, 0));
			assertTrue(models.asked.isEmpty());

			Buffer3 b = new Buffer3(64);
			b.writeByte(23, (byte) 0); b.writeShort(100, 0); b.writeByte(6, (byte) 0);
			b.writeByte(24, (byte) 0); b.writeShort(101, 0);
			b.writeByte(78, (byte) 0); b.writeShort(102, 0);
			b.writeByte(25, (byte) 0); b.writeShort(200, 0); b.writeByte(9, (byte) 0);
			b.writeByte(26, (byte) 0); b.writeShort(201, 0);
			b.writeByte(79, (byte) 0); b.writeShort(202, 0);
			b.writeByte(90, (byte) 0); b.writeShort(300, 0);
			b.writeByte(92, (byte) 0); b.writeShort(301, 0);
			b.writeByte(91, (byte) 0); b.writeShort(310, 0);
			b.writeByte(93, (byte) 0); b.writeShort(311, 0);
			b.writeByte(0, (byte) 0);
			ItemDefinition def = decode(b);

			assertTrue(def.isWearReady(0, 0));
			assertTrue(def.isWearReady(1, 0));
			assertTrue(ItemDefinition.isWornModelReady(def, 0, (byte) 0));
			assertTrue(ItemDefinition.isWornModelReady(def, 1, (byte) 0));
			assertEquals(java.util.Arrays.asList(100, 101, 102, 200, 201, 202, 300, 301, 310, 311), models.asked);
		} finally {
			ItemDefinition.modelIndex = saved;
		}
	}
}
