package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.hooks.Callbacks;
import org.junit.After;
import org.junit.Test;

public class SortableEntryListTest {

	private final List<Object> events = new ArrayList<>();
	private boolean consume;

	private void setUp(int baseX, int baseY) {
		client c = new client();
		c.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					if (m.getName().equals("post")) {
						events.add(a[0]);
						if (consume && a[0] instanceof MenuOptionClicked) {
							((MenuOptionClicked) a[0]).consume();
						}
					}
					return m.getReturnType() == boolean.class ? false : null;
				});
		WorldViewImpl world = new WorldViewImpl(-1, 8, 8, 0, null);
		world.baseX = baseX;
		world.baseY = baseY;
		LocalPlayerHolder2.topLevelWorld = world;
		client.popupMenu = new PopupMenu(true);
		client.connection = new ServerConnection();
		client.inputState = new StoredObjectDef();
		client.clickX = -5;
		MenuEntryState.current = null;
	}

	@After
	public void tearDown() {
		MenuEntryState.current = null;
		LocalPlayerHolder2.topLevelWorld = null;
	}

	private static byte[] sent() {
		PooledWidget packet = client.connection.poll();
		assertNotNull("a packet was sent", packet);
		assertNull("only one packet was sent", client.connection.poll());
		return Arrays.copyOf(packet.targetBuffer.array, packet.targetBuffer.offset);
	}

	@Test
	public void clickPostsTheEventRunsTheHandlerAndSendsTheFoldedAction() {
		setUp(3200, 3400);
		LocalPlayerHolder2.topLevelWorld.npcs[7] = new NpcActor();
		PopupMenu menu = client.popupMenu;
		menu.addEntry("Attack", "Goblin", 2012, 7, 0, 0, -1, false, -1, 0);
		int[] ran = {0};
		menu.entryObjects[0].clickHandler = e -> {
			ran[0]++;
			throw new IllegalStateException("a failing handler does not stop the click");
		};
		events.clear();
		menu.activateEntry(0);
		assertEquals(1, events.size());
		assertSame(menu.entryObjects[0], ((MenuOptionClicked) events.get(0)).getMenuEntry());
		assertEquals(1, ran[0]);
		// 2012 is the deprioritized form of 12: opcode, length, shift flag, npc index.
		assertArrayEquals(new byte[] {100, 2, 0, 7}, sent());
		assertEquals(2, client.actionMode);

		// A consumed click still runs the handler but sends nothing and keeps the click state.
		consume = true;
		client.clickX = -5;
		SortableEntryList.handleMenuClick(0, 0, 2012, 7, -1, -1, "Attack", "Goblin", 300, 200, -2081131744);
		assertEquals(2, ran[0]);
		assertNull(client.connection.poll());
		assertEquals(-5, client.clickX);

		// An npc slot that is empty sends nothing either.
		consume = false;
		SortableEntryList.handleMenuClick(0, 0, 12, 8, -1, -1, "Attack", "Goblin", 300, 200, -2081131744);
		assertNull(client.connection.poll());
	}

	@Test
	public void tileClicksSendAbsoluteCoordinatesOnlyForAKnownWorldView() {
		setUp(3200, 3400);
		client.inputState.keysDown[82] = true;
		// No menu row matches and nothing is tracked: no event, but the click still goes out.
		SortableEntryList.handleMenuClick(12, 34, 22, 9, -1, -1, "Take", "Bones", 300, 200, -2081131744);
		assertTrue(events.isEmpty());
		assertArrayEquals(new byte[] {104, 5, 1, (byte) (3212 >> 8), (byte) 3212, -9, (byte) 3434}, sent());
		assertEquals(300, client.clickX);
		assertEquals(200, client.clickY);
		assertEquals(12, client.lastParam0);
		assertEquals(34, client.lastParam1);

		// Examine sends only the id and leaves the last params alone.
		SortableEntryList.handleMenuClick(1, 2, 1002, 1234, -1, -1, "Examine", "Tree", -1, -1, -2081131744);
		assertArrayEquals(new byte[] {106, 1, (byte) 1234}, sent());
		assertEquals(12, client.lastParam0);

		// A world view index that is neither -1 nor a present world entity does nothing.
		SortableEntryList.handleMenuClick(12, 34, 22, 9, -1, -2, "Take", "Bones", 300, 200, -2081131744);
		SortableEntryList.handleMenuClick(12, 34, 22, 9, -1, 5, "Take", "Bones", 300, 200, -2081131744);
		assertNull(client.connection.poll());
	}

	@Test
	public void aClickOnTheTrackedEntryIsRebuiltIntoTheMenu() {
		setUp(0, 0);
		MenuEntryState state = new MenuEntryState();
		String option = "Walk here";
		String target = "";
		state.setType(1002);
		state.setIdentifier(3);
		state.setOption(option);
		state.setTarget(target);
		state.setParam0(0);
		state.setParam1(0);
		state.setItemId(-1);
		state.setFlags(-1);
		int[] ran = {0};
		state.clickHandler = e -> ran[0]++;
		MenuEntryState.current = state;
		client.popupMenu.addEntry("Cancel", "", 1006, 0, 0, 0, -1, true, -1, 0);
		client.popupMenu.entryForceLeftClick[1] = true;
		events.clear();

		SortableEntryList.handleMenuClick(0, 0, 1002, 3, -1, -1, option, target, -1, -1, -2081131744);
		PopupMenu menu = client.popupMenu;
		assertEquals(2, menu.entryCount);
		assertEquals("Walk here", menu.entryOptions[1]);
		assertEquals(1002, menu.entryType[1]);
		assertFalse(menu.entryForceLeftClick[1]);
		assertEquals(1, ran[0]);
		assertSame(menu.entryObjects[1], ((MenuOptionClicked) events.get(0)).getMenuEntry());
		assertArrayEquals(new byte[] {106, 1, 3}, sent());

		// A click that differs from the tracked state in one field is not rebuilt.
		SortableEntryList.handleMenuClick(0, 1, 1002, 4, -1, -1, option, target, -1, -1, -2081131744);
		assertEquals(2, menu.entryCount);
		assertEquals(1, ran[0]);
	}

	@Test
	public void decodesEntriesInOrderAndSortsThemStablyBothWays() {
		Buffer3 b = new Buffer3(500);
		b.writeByte(1, (byte) 0); // format: a second text follows the name
		b.writeByte(1, (byte) 0); // timed
		b.writeByte(3, (byte) 0); // count
		int[][] keys = {{5, 100, 7}, {2, 300, 7}, {9, 100, 1}};
		for (int[] k : keys) {
			b.writeShort(k[0], 0);
			b.writeLong(1000L + k[0], 0);
			b.writeString("n" + k[0], 0);
			b.writeString("v" + k[0], 0);
			b.writeByte(1, (byte) 0);
			b.writeShort(4151, 0);
			b.writeInt(k[2], (byte) 0); // quantity: the secondary key
			b.writeInt(k[1], (byte) 0); // price: the primary key
			b.writeInt(0, (byte) 0);
			b.writeInt(0, (byte) 0);
			b.writeInt(0, (byte) 0);
		}
		b.writeByte(0x7f, (byte) 0);
		int end = b.offset;
		b.offset = 0;
		SortableEntryList list = new SortableEntryList(b, false);
		assertEquals(end - 1, b.offset);
		assertEquals(1009L, ((SortNode) list.entries.get(2)).startTime);
		assertEquals("v2", ((SortNode) list.entries.get(1)).getValue((byte) 0));

		list.sort(SortableEntryList.defaultComparator, true, 0);
		assertEquals("259", order(list));
		list.sort(SortableEntryList.defaultComparator, false, 0);
		assertEquals("952", order(list));
		// Equal prices keep their current order, ascending and descending.
		list.sort(SortableEntryList.sizeComparator, true, 0);
		assertEquals("952", order(list));
		SortableEntryList.sortEntryList(list, SortableEntryList.sizeComparator, false, 0);
		assertEquals("295", order(list));
		list.sort(SortableEntryList.priorityComparator, true, 0);
		assertEquals("925", order(list));
		SortableEntryList.sortEntryList(list, SortableEntryList.priorityComparator, false, 0);
		assertEquals("259", order(list));
	}

	private static String order(SortableEntryList list) {
		StringBuilder s = new StringBuilder();
		for (Object o : list.entries) {
			s.append(((SortNode) o).sortKey);
		}
		return s.toString();
	}
}
