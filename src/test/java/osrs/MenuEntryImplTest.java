package osrs;

import static org.junit.Assert.*;

import net.runelite.api.MenuAction;

import org.junit.Test;

public class MenuEntryImplTest {

	private static MenuEntryImpl row(PopupMenu menu, int index) {
		MenuEntryImpl e = new MenuEntryImpl(menu, index);
		e.setOption("Wield");
		e.setTarget("<col=ff9040>Rune scimitar");
		e.setIdentifier(2);
		e.setParam0(5);
		e.setParam1(9764864);
		e.setItemId(1333);
		e.setType(MenuAction.CC_OP);
		return e;
	}

	@Test
	public void typeKeepsDeprioritizedOffsetAndTogglesOnce() {
		PopupMenu menu = new PopupMenu(false);
		MenuEntryImpl e = row(menu, 0);
		assertEquals(57, menu.entryType[0]);
		e.setDeprioritized(true);
		e.setDeprioritized(true);
		assertEquals(2057, menu.entryType[0]);
		assertTrue(e.isDeprioritized());
		assertEquals(MenuAction.CC_OP, e.getType());

		e.setType(MenuAction.CC_OP_LOW_PRIORITY);
		assertEquals(3007, menu.entryType[0]);
		assertEquals(MenuAction.CC_OP_LOW_PRIORITY, e.getType());
		e.setDeprioritized(false);
		e.setDeprioritized(false);
		assertEquals(1007, menu.entryType[0]);
		assertFalse(e.isDeprioritized());
	}

	@Test
	public void equalityFollowsTheRowContents() {
		PopupMenu menu = new PopupMenu(false);
		MenuEntryImpl a = row(menu, 0);
		MenuEntryImpl b = row(menu, 1);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		assertEquals(a, new MenuEntryImpl(menu, 0));

		b.setDeprioritized(true);
		assertNotEquals(a, b);
		b.setDeprioritized(false);
		b.setForceLeftClick(true);
		assertNotEquals(a, b);
		b.setForceLeftClick(false);
		b.setTarget(null);
		assertNotEquals(a, b);
		b.setTarget(a.getTarget());
		b.setWorldViewId(3);
		assertNotEquals(a, b);
		b.setWorldViewId(0);
		assertEquals(a, b);
	}

	@Test
	public void itemOpsMapFromInventoryIdentifiers() {
		PopupMenu menu = new PopupMenu(false);
		MenuEntryImpl e = row(menu, 0);
		int[] ops = {-1, -1, 1, 2, 3, -1, 4, 5, -1};
		for (int id = 0; id <= 8; id++) {
			if (id == 1) {
				continue; // needs the client's item lookup
			}
			e.setIdentifier(id);
			assertEquals("identifier " + id, ops[id], e.getItemOp());
			assertEquals("identifier " + id, ops[id] != -1, e.isItemOp());
		}

		e.setIdentifier(3);
		e.setType(MenuAction.RUNELITE_WIDGET);
		assertEquals(2, e.getItemOp());
		e.setType(MenuAction.RUNELITE);
		assertEquals(-1, e.getItemOp());
		assertFalse(e.isItemOp());
		e.setType(MenuAction.CC_OP_LOW_PRIORITY);
		e.setParam1(9764865);
		assertEquals(-1, e.getItemOp());
		assertFalse(e.isItemOp());
	}
}
