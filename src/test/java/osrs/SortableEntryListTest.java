/*
 * Exercises menu click handling and sorted entry lists against static client state. setUp installs
 * a Callbacks proxy that records each posted event and can consume MenuOptionClicked events, and
 * it resets the world, popup menu, connection and input state; tearDown clears what later tests
 * would otherwise see. Clicks go through PopupMenu.activateEntry or
 * SortableEntryList.handleMenuClick and are checked by the posted events, handler runs, client
 * click fields and the exact bytes of the one queued packet. A separate test decodes a list from a
 * hand-built buffer and checks stable sorting with three comparators both ways.
 */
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

	/**
	 * Every argument passed to post, in order; tests clear it before the step they check, so
	 * earlier posts are not counted.
	 */
	private final List<Object> events = new ArrayList<>();
	/**
	 * Read by the proxy at each post, so changing it mid-test changes how the next click's event
	 * is treated.
	 */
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
					// Methods returning boolean get false; every other method gets null.
					return m.getReturnType() == boolean.class ? false : null;
				});
		// An 8 by 8 top-level world whose base coordinates are added to the tile params when a
		// click is sent.
		WorldViewImpl world = new WorldViewImpl(-1, 8, 8, 0, null);
		world.baseX = baseX;
		world.baseY = baseY;
		LocalPlayerHolder2.topLevelWorld = world;
		client.popupMenu = new PopupMenu(true);
		client.connection = new ServerConnection();
		client.inputState = new StoredObjectDef();
		// No tracked entry, so clicks can only match rows of the menu.
		MenuEntryState.current = null;
	}

	@After
	public void tearDown() {
		MenuEntryState.current = null;
		LocalPlayerHolder2.topLevelWorld = null;
		// Restores the shared input state, so the key held in the first test does not carry into
		// other tests.
		client.inputState = client.storedObject;
	}

	private static byte[] sent() {
		// poll yields null once the queue is empty, so this checks that exactly one packet was
		// queued and returns its bytes up to the write offset.
		PooledWidget packet = client.connection.poll();
		assertNotNull("a packet was sent", packet);
		assertNull("only one packet was sent", client.connection.poll());
		return Arrays.copyOf(packet.targetBuffer.array, packet.targetBuffer.offset);
	}

	@Test
	public void clicksPostTheEventRunTheHandlerAndSendTheAction() {
		setUp(3200, 3400);
		LocalPlayerHolder2.topLevelWorld.npcs[7] = new NpcActor();
		PopupMenu menu = client.popupMenu;
		menu.addEntry("Attack", "Goblin", 2012, 7, 0, 0, -1, false, -1, 0);
		int[] ran = {0};
		menu.entryObjects[0].clickHandler = e -> {
			ran[0]++;
			throw new IllegalStateException("a failing handler does not stop the click");
		};
		// Drops anything posted while the entry was added, so the size check counts only the
		// click.
		events.clear();
		menu.activateEntry(0);
		assertEquals(1, events.size());
		assertSame(menu.entryObjects[0], ((MenuOptionClicked) events.get(0)).getMenuEntry());
		// The handler ran once even though it threw, and the packet below was still queued.
		assertEquals(1, ran[0]);
		// 2012 is the deprioritized form of 12: opcode, length, shift flag, npc index.
		assertArrayEquals(new byte[] {100, 2, 0, 7}, sent());

		// A consumed click still runs the handler but sends nothing and keeps the click state.
		consume = true;
		client.clickX = -5;
		SortableEntryList.handleMenuClick(0, 0, 2012, 7, -1, -1, "Attack", "Goblin", 300, 200, -2081131744);
		assertEquals(2, ran[0]);
		assertNull(client.connection.poll());
		assertEquals(-5, client.clickX);

		// No menu row matches and nothing is tracked: no event, but the click still goes out,
		// with the tile as base plus param and the held shift key.
		consume = false;
		events.clear();
		// Holding index 82 shows up as the flag byte 1 in the packet.
		client.inputState.keysDown[82] = true;
		SortableEntryList.handleMenuClick(12, 34, 22, 9, -1, -1, "Take", "Bones", 300, 200, -2081131744);
		assertTrue(events.isEmpty());
		// x is 3200 + 12 = 3212, split into high and low bytes; y is 3400 + 34 = 3434.
		assertArrayEquals(new byte[] {104, 5, 1, (byte) (3212 >> 8), (byte) 3212, -9, (byte) 3434}, sent());
		assertEquals(300, client.clickX);
		assertEquals(200, client.clickY);
		assertEquals(12, client.lastParam0);
		assertEquals(34, client.lastParam1);

		// A world view index that is neither -1 nor a present world entity does nothing.
		SortableEntryList.handleMenuClick(12, 34, 22, 9, -1, -2, "Take", "Bones", 300, 200, -2081131744);
		SortableEntryList.handleMenuClick(12, 34, 22, 9, -1, 5, "Take", "Bones", 300, 200, -2081131744);
		assertNull(client.connection.poll());
	}

	/**
	 * Fills each field that the click in the next test repeats, with flags fixed at -1.
	 */
	static MenuEntryState tracked(int type, int id, String option, String target, int p0, int p1, int itemId) {
		MenuEntryState state = new MenuEntryState();
		state.setType(type);
		state.setIdentifier(id);
		state.setOption(option);
		state.setTarget(target);
		state.setParam0(p0);
		state.setParam1(p1);
		state.setItemId(itemId);
		state.setFlags(-1);
		return state;
	}

	@Test
	public void aClickOnTheTrackedEntryIsRebuiltIntoTheMenu() {
		setUp(0, 0);
		String option = "Walk here";
		MenuEntryState.current = tracked(1002, 3, option, "", 0, 0, -1);
		int[] ran = {0};
		MenuEntryState.current.clickHandler = e -> ran[0]++;
		PopupMenu menu = client.popupMenu;
		menu.addEntry("Cancel", "", 1006, 0, 0, 0, -1, true, -1, 0);
		// Set on the slot the rebuild fills, so the later false shows the slot was overwritten
		// rather than left as it was.
		menu.entryForceLeftClick[1] = true;
		events.clear();

		SortableEntryList.handleMenuClick(0, 0, 1002, 3, -1, -1, option, "", -1, -1, -2081131744);
		assertEquals(2, menu.entryCount);
		assertEquals("Walk here", menu.entryOptions[1]);
		assertFalse(menu.entryForceLeftClick[1]);
		assertEquals(1, ran[0]);
		assertSame(menu.entryObjects[1], ((MenuOptionClicked) events.get(0)).getMenuEntry());
		// Opcode 106, a length of one, then identifier 3.
		assertArrayEquals(new byte[] {106, 1, 3}, sent());

		// A click that differs from the tracked state in one field is not rebuilt.
		SortableEntryList.handleMenuClick(0, 1, 1002, 4, -1, -1, option, "", -1, -1, -2081131744);
		assertEquals(2, menu.entryCount);
		assertEquals(1, ran[0]);
	}

	@Test
	public void decodesEntriesInOrderAndSortsThemStablyBothWays() {
		Buffer3 b = new Buffer3(500);
		b.writeMedium(0x010103, 0); // format 1 (a second text), timed, 3 entries
		int[][] keys = {{5, 100, 7}, {2, 300, 7}, {9, 100, 1}};
		for (int[] k : keys) {
			b.writeShort(k[0], 0);
			b.writeLong(1000L + k[0], 0);
			b.writeString("n" + k[0], 0);
			b.writeString("v" + k[0], 0);
			b.writeMedium(0x011037, 0); // state, item
			b.writeInt(k[2], (byte) 0); // quantity: the secondary key
			b.writeInt(k[1], (byte) 0); // price: the primary key
			// Skips 12 bytes of each entry, left as zero.
			b.offset += 12;
		}
		// A trailing byte the decoder must leave unread, checked by the offset end - 1 below.
		b.writeByte(0x7f, (byte) 0);
		int end = b.offset;
		b.offset = 0;
		SortableEntryList list = new SortableEntryList(b, false);
		assertEquals(end - 1, b.offset);
		// The third entry has key 9, so its time is 1000 + 9.
		assertEquals(1009L, ((SortNode) list.entries.get(2)).startTime);

		// Keys are 5, 2, 9 in decode order; ascending by key gives 2, 5, 9.
		list.sort(SortableEntryList.defaultComparator, true, 0);
		assertEquals("259", order(list));
		SortableEntryList.sortEntryList(list, SortableEntryList.defaultComparator, false, 0);
		assertEquals("952", order(list));
		// Equal prices keep their current order, ascending and descending.
		list.sort(SortableEntryList.sizeComparator, true, 0);
		assertEquals("952", order(list));
		SortableEntryList.sortEntryList(list, SortableEntryList.sizeComparator, false, 0);
		// Descending by price puts 2 (300) first, while 9 and 5 (both 100) keep their order.
		assertEquals("295", order(list));
		list.sort(SortableEntryList.priorityComparator, false, 0);
		// Quantities are 7, 7, 1; descending keeps 2 before 5 and puts 9 last.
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
