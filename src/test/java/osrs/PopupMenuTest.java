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
			assertEquals(i, menu.entryObjects[i].index);
			s.append(menu.getEntryLabel(i, (byte) 67)).append('/').append(menu.entryIdentifier[i]).append(';');
		}
		return s.toString();
	}

	@Test
	public void addedEntriesPostOneEventEachAndInsertOrRemoveShiftRows() {
		List<Object> events = posted(new client());
		PopupMenu menu = new PopupMenu(false);
		assertEquals(0, menu.addEntry("Cancel", "", 1006, 0, 0, 0, -1, false, -1, 1855489333));
		assertEquals(1, menu.addEntry("Walk here", "", 23, 0, 5, 6, -1, false, -1, 1855489333));
		assertEquals(2, menu.addEntry("Attack", "Goblin", 11, 7, 0, 0, -1, false, -1, 1855489333));
		assertEquals(3, events.size());
		assertSame(menu.entryObjects[2], ((MenuEntryAdded) events.get(2)).getMenuEntry());
		assertEquals("Cancel/0;Walk here/0;Attack Goblin/7;", rows(menu));
		assertEquals("", menu.getEntryLabel(-1, (byte) 67));

		// Inserting shifts the later rows up and posts no event; the new row is blank.
		MenuEntryImpl top = menu.insertEntry(-1);
		top.setOption("Follow");
		MenuEntryImpl bottom = (MenuEntryImpl) menu.createMenuEntry(0);
		assertEquals(MenuAction.RUNELITE.getId(), menu.entryType[0]);
		assertEquals(-1, menu.entryItemId[0]);
		bottom.setOption("Examine");
		assertEquals(3, events.size());
		assertEquals("Examine/0;Cancel/0;Walk here/0;Attack Goblin/7;Follow/0;", rows(menu));
		try {
			menu.insertEntry(-7);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			menu.insertEntry(6);
			fail();
		} catch (IllegalArgumentException expected) {
		}

		// Removing the attack row moves the rows above it down; its wrapper is parked past the end
		// and is handed out again by the next insert.
		MenuEntryImpl attack = menu.entryObjects[3];
		menu.removeMenuEntry(attack);
		assertEquals("Examine/0;Cancel/0;Walk here/0;Follow/0;", rows(menu));
		assertSame(attack, menu.entryObjects[4]);
		assertSame(attack, menu.insertEntry(1));
		assertEquals("Examine/0;/0;Cancel/0;Walk here/0;Follow/0;", rows(menu));
		try {
			menu.removeMenuEntry(new PopupMenu(false).insertEntry(0));
			fail();
		} catch (IllegalArgumentException expected) {
		}

		PopupMenu full = new PopupMenu(false);
		for (int i = 0; i < full.maxEntries; i++) {
			full.insertEntry(-1);
		}
		assertEquals(-1, full.addEntry("x", "", 0, 0, 0, 0, 0, false, 0, 0));
		try {
			full.insertEntry(0);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void setMenuEntriesReordersDropsAndRetargetsTheTrackedTopEntry() {
		List<Object> events = posted(new client());
		PopupMenu menu = new PopupMenu(false);
		menu.addEntry("Cancel", "", 1006, 0, 0, 0, -1, false, -1, 0);
		menu.addEntry("Use", "Rope", 38, 1, 2, 3, 954, true, -1, 0);
		menu.addEntry("Drop", "Rope", 37, 4, 5, 6, 954, false, -1, 0);
		menu.entryObjects[1].clickHandler = e -> { };
		MenuEntryState.current = new MenuEntryState();
		MenuEntryState.current.setType(37);
		MenuEntryState.current.setIdentifier(4);
		MenuEntryState.current.setOption(menu.entryOptions[2]);
		MenuEntryState.current.setTarget(menu.entryTargets[2]);
		MenuEntryState.current.setParam0(5);
		MenuEntryState.current.setParam1(6);
		MenuEntryState.current.setItemId(954);
		MenuEntryState.current.setFlags(-1);
		try {
			MenuEntry[] entries = menu.getMenuEntries();
			// A swapper puts "Use" on top and drops "Cancel".
			menu.setMenuEntries(new MenuEntry[] {entries[2], entries[1]});
			assertEquals(2, menu.entryCount);
			assertEquals("Drop Rope/4;Use Rope/1;", rows(menu));
			assertTrue(menu.entryForceLeftClick[1]);
			assertFalse(menu.entryForceLeftClick[0]);
			assertEquals(3, menu.entryParam1[1]);
			assertEquals(6, menu.entryParam1[0]);
			assertEquals("Use", MenuEntryState.current.getOption());
			assertEquals(38, MenuEntryState.current.getType());
			assertEquals(954, MenuEntryState.current.getItemId());
			assertSame(menu.entryObjects[1].clickHandler, MenuEntryState.current.clickHandler);
			assertNotNull(MenuEntryState.current.clickHandler);

			// No event for the shrink; the next single add posts one and the dropped slot's
			// handler is gone.
			events.clear();
			menu.postEntryAddedEvents(0);
			assertTrue(events.isEmpty());
			menu.addEntry("Walk here", "", 23, 0, 0, 0, -1, false, -1, 0);
			assertEquals(1, events.size());
			assertNull(menu.entryObjects[2].clickHandler);
		} finally {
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
		client.activeMenu = menu;
		client.activeMenuDepth = 0;
		// The top row is the last entry: its baseline is 50 + 31 = 81, so it takes y 69..83.
		assertEquals(2, menu.findEntryAt(101, 69, 0));
		assertEquals(2, menu.findEntryAt(179, 83, 0));
		assertEquals(1, menu.findEntryAt(140, 84, 0));
		assertEquals(0, menu.findEntryAt(140, 113, 0));
		assertEquals(-1, menu.findEntryAt(140, 114, 0));
		assertEquals(-1, menu.findEntryAt(140, 68, 0));
		assertEquals(-1, menu.findEntryAt(100, 70, 0));
		assertEquals(-1, menu.findEntryAt(180, 70, 0));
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
		menu.swapEntries(0, 2);
		assertSame(sub, menu.entrySubmenus[2]);
		assertEquals("op2", menu.entryOptions[0]);
		menu.resetSubmenus();
		assertEquals(-1, menu.openSubmenuIndex);
		assertEquals(-1, sub.openSubmenuIndex);
		assertEquals(-1, subSub.openSubmenuIndex);
	}
}
