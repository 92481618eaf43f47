package osrs;

import static org.junit.Assert.*;

import net.runelite.api.Item;

import org.junit.Test;

public class ItemContainerImplTest {

	@Test
	public void queriesSlotsCountsAndEmptySlots() {
		ItemContainerImpl inv = new ItemContainerImpl();
		assertEquals(1, inv.size());
		assertEquals(0, inv.count());
		assertNull(inv.getItem(0));

		inv.ids = new int[] {995, -1, 1511, 1511, 4151};
		inv.quantities = new int[] {25000, 0, 1, 1, 1};

		assertEquals(5, inv.size());
		assertEquals(4, inv.count());
		assertTrue(inv.contains(4151));
		assertFalse(inv.contains(4152));
		assertEquals(2, inv.find(1511));
		assertEquals(-1, inv.find(42));
		assertEquals(2, inv.count(1511)); // unstacked copies are counted
		assertEquals(25000, inv.count(995)); // a stack gives its amount
		assertEquals(0, inv.count(42));

		assertNull(inv.getItem(1));
		assertNull(inv.getItem(-1));
		assertNull(inv.getItem(5));
		Item coins = inv.getItem(0);
		assertEquals(995, coins.getId());
		assertEquals(25000, coins.getQuantity());

		Item[] items = inv.getItems();
		assertEquals(5, items.length);
		assertEquals(-1, items[1].getId());
		assertEquals(4151, items[4].getId());
	}
}
