/*
 * Exercises PopupMenu, which stores its rows in parallel arrays with one MenuEntryImpl wrapper per
 * row; each wrapper's index must match its row. The tests cover adding, inserting, removing and
 * replacing rows, hit-testing a point against the laid-out rows, and closing nested submenus.
 * posted() installs a recording Callbacks proxy on a new client, so tests can count MenuEntryAdded
 * events. rows() prints each row as label/identifier and checks the index invariant along the way.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.api.hooks.Callbacks;
import org.junit.Test;

public class PopupMenuTest {

	/**
	 * Installs the proxy on the given client and returns the live list the proxy appends to.
	 */
	static List<Object> posted(client c) {
		List<Object> events = new ArrayList<>();
		c.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					if (m.getName().equals("post")) {
						events.add(a[0]);
					}
					return m.getReturnType() == boolean.class ? false : null;
				});
		return events;
	}

	static String rows(PopupMenu menu) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < menu.entryCount; i++) {
			// After every insert, remove or reorder, each wrapper must still carry its own row
			// number.
			assertEquals(i, menu.entryObjects[i].index);
			s.append(menu.getEntryLabel(i, (byte) 67)).append('/').append(menu.entryIdentifier[i]).append(';');
		}
		return s.toString();
	}

	/**
	 * fail() throws AssertionError, which is not a RuntimeException, so a call that returns
	 * normally escapes the catch and fails the test. The class must match exactly; a subclass does
	 * not pass.
	 */
	private static void fails(Class<?> expected, Runnable r) {
		try {
			r.run();
			fail();
		} catch (RuntimeException e) {
			assertEquals(expected, e.getClass());
		}
	}

	@Test
	public void addedEntriesPostOneEventEachAndInsertOrRemoveShiftRows() {
		List<Object> events = posted(new client());
		PopupMenu menu = new PopupMenu(false);
		// addEntry returns the row it filled, counting up from 0.
		assertEquals(0, menu.addEntry("Cancel", "", 1006, 0, 0, 0, -1, false, -1, 1855489333));
		assertEquals(1, menu.addEntry("Walk here", "", 23, 0, 5, 6, -1, false, -1, 1855489333));
		assertEquals(2, menu.addEntry("Attack", "Goblin", 11, 7, 0, 0, -1, false, -1, 1855489333));
		assertEquals(3, events.size());
		assertSame(menu.entryObjects[2], ((MenuEntryAdded) events.get(2)).getMenuEntry());
		// An index of -1 gives an empty label rather than an exception.
		assertEquals("", menu.getEntryLabel(-1, (byte) 67));

		// Inserting shifts the later rows up and posts no event; the new row is blank.
		menu.insertEntry(-1).setOption("Follow");
		menu.createMenuEntry(0).setOption("Examine");
		// A row made this way gets the RUNELITE type and item -1.
		assertEquals(MenuAction.RUNELITE.getId(), menu.entryType[0]);
		assertEquals(-1, menu.entryItemId[0]);
		assertEquals(3, events.size());
		assertEquals("Examine/0;Cancel/0;Walk here/0;Attack Goblin/7;Follow/0;", rows(menu));
		// With five rows, -7 and 6 are both rejected.
		fails(IllegalArgumentException.class, () -> menu.insertEntry(-7));
		fails(IllegalArgumentException.class, () -> menu.insertEntry(6));

		// Removing a row moves the rows above it down; its wrapper is parked past the end and is
		// handed out again by the next insert.
		MenuEntryImpl attack = menu.entryObjects[3];
		menu.removeMenuEntry(attack);
		assertEquals("Examine/0;Cancel/0;Walk here/0;Follow/0;", rows(menu));
		assertSame(attack, menu.insertEntry(1));
		assertEquals("Examine/0;/0;Cancel/0;Walk here/0;Follow/0;", rows(menu));
		// A wrapper that belongs to a different menu cannot be removed from this one.
		fails(IllegalArgumentException.class, () -> menu.removeMenuEntry(new PopupMenu(false).insertEntry(0)));

		// Once maxEntries is reached, addEntry reports -1 and insertEntry throws instead.
		while (menu.entryCount < menu.maxEntries) {
			menu.insertEntry(-1);
		}
		assertEquals(-1, menu.addEntry("x", "", 0, 0, 0, 0, 0, false, 0, 0));
		fails(IllegalStateException.class, () -> menu.insertEntry(0));
	}

	@Test
	public void setMenuEntriesReordersDropsAndRetargetsTheTrackedTopEntry() {
		List<Object> events = posted(new client());
		PopupMenu menu = new PopupMenu(false);
		menu.addEntry("Cancel", "", 1006, 0, 0, 0, -1, false, -1, 0);
		menu.addEntry("Use", "Rope", 38, 1, 2, 3, 954, true, -1, 0);
		menu.addEntry("Drop", "Rope", 37, 4, 5, 6, 954, false, -1, 0);
		menu.entryObjects[1].clickHandler = e -> { };
		// The tracked entry starts out matching row 2, Drop.
		MenuEntryState.current = SortableEntryListTest.tracked(37, 4, "Drop", menu.entryTargets[2], 5, 6, 954);
		try {
			MenuEntry[] entries = menu.getMenuEntries();
			// A swapper puts "Use" on top and drops "Cancel".
			menu.setMenuEntries(new MenuEntry[] {entries[2], entries[1]});
			assertEquals("Drop Rope/4;Use Rope/1;", rows(menu));
			// Row fields follow their entries: Use keeps its force-left-click flag and param1 of 3
			// at its new row 1.
			assertTrue(menu.entryForceLeftClick[1]);
			assertFalse(menu.entryForceLeftClick[0]);
			assertEquals(3, menu.entryParam1[1]);
			// Use is now the last row, which is the top one, and the tracked state copies its
			// option, type and click handler.
			assertEquals("Use", MenuEntryState.current.getOption());
			assertEquals(38, MenuEntryState.current.getType());
			assertNotNull(MenuEntryState.current.clickHandler);
			assertSame(menu.entryObjects[1].clickHandler, MenuEntryState.current.clickHandler);

			// No event for the shrink; the next single add posts one, and the slot it reuses has
			// lost its old handler.
			events.clear();
			menu.postEntryAddedEvents(0);
			assertTrue(events.isEmpty());
			menu.addEntry("Walk here", "", 23, 0, 0, 0, -1, false, -1, 0);
			assertEquals(1, events.size());
			assertNull(menu.entryObjects[2].clickHandler);
		} finally {
			// MenuEntryState.current is static, so it is cleared here even if an assertion fails,
			// to keep it from leaking into other tests.
			MenuEntryState.current = null;
		}
	}

	@Test
	public void rowsAreHitBottomUpBelowTheHeaderAndSubmenusCloseRecursively() {
		posted(new client());
		PopupMenu menu = new PopupMenu(false);
		for (int i = 0; i < 3; i++) {
			menu.addEntry("op" + i, "", 0, i, 0, 0, -1, false, -1, 0);
		}
		menu.menuX = 100;
		menu.menuY = 50;
		menu.menuWidth = 80;
		// Making this the active menu lets client.activeMenuDepth apply to it further down.
		client.activeMenu = menu;
		// The top row is the last entry: its baseline is 50 + 31 = 81, so it takes y 69..83.
		int[][] hits = {{101, 69, 2}, {179, 83, 2}, {140, 84, 1}, {140, 113, 0}, {140, 114, -1}, {140, 68, -1},
				{100, 70, -1}, {180, 70, -1}};
		// Each triple is x, y and the expected row. Only x from 101 to 179 hits, so 100 and 180
		// miss. Rows are 15 pixels tall, stacked downward from the top row: row 2 is 69..83, row 1
		// is 84..98 and row 0 is 99..113. So y 114 and y 68 miss.
		for (int[] h : hits) {
			assertEquals(h[0] + "," + h[1], h[2], menu.findEntryAt(h[0], h[1], 0));
		}
		// Without the header the rows move up, and y 52 now lands on the top row.
		menu.hasHeader = false;
		assertEquals(2, menu.findEntryAt(140, 52, 0));
		// Scrolled one row: the active menu lays out from a row lower.
		client.activeMenuDepth = 1;
		assertEquals(1, menu.findEntryAt(140, 52, 0));
		client.activeMenuDepth = 0;
		client.activeMenu = null;

		PopupMenu sub = new PopupMenu(false);
		PopupMenu subSub = new PopupMenu(false);
		sub.addEntry("a", "", 0, 0, 0, 0, -1, false, -1, 0);
		sub.entrySubmenus[0] = subSub;
		sub.openSubmenuIndex = 0;
		subSub.openSubmenuIndex = 3;
		menu.entrySubmenus[0] = sub;
		menu.openSubmenuIndex = 0;
		// The submenu moves with its entry, from row 0 to row 2.
		menu.swapEntries(0, 2);
		assertSame(sub, menu.entrySubmenus[2]);
		assertEquals("op2", menu.entryOptions[0]);
		// The reset reaches the nested level as well, even though subSub's open index 3 names no
		// row.
		menu.resetSubmenus();
		assertEquals(-1, sub.openSubmenuIndex);
		assertEquals(-1, subSub.openSubmenuIndex);
	}
}
