/*
 * Checks how ChatLine handles the group marker, friend and ignore status, and script opcode 1801.
 * The first test covers the leading "|" marker across clan and other message types and edits. The
 * second swaps in a FriendManager through the shared static field and changes its lists between
 * checks. The status answers stay cached until each line is reset. The third drives the script
 * stacks directly: ints are pushed by hand, the string pointer is zeroed, and both stacks are read
 * back afterwards.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import net.runelite.api.ChatMessageType;
import net.runelite.api.hooks.Callbacks;
import org.junit.Test;

public class ChatLineTest {

	@Test
	public void groupMarkerOnlyCountsOnClanTypesAndSurvivesEdits() {
		// A clan-chat line whose text starts with "|" turns into the group chat type, and getValue
		// hands back the text without the marker.
		ChatLine clan = new ChatLine(ChatMessageType.CLAN_CHAT.getType(), "Alice", "Group", "|hello");
		assertEquals(ChatMessageType.CLAN_GIM_CHAT, clan.getType());
		assertEquals("hello", clan.getValue());
		// The line remembers that it had the marker, so setValue puts the "|" back in front of the
		// new text in getText and keeps the group type.
		clan.setValue("edited");
		assertEquals("|edited", clan.getText());
		assertEquals(ChatMessageType.CLAN_GIM_CHAT, clan.getType());

		ChatLine message = new ChatLine(ChatMessageType.CLAN_MESSAGE.getType(), null, null, "|joined");
		assertEquals(ChatMessageType.CLAN_GIM_MESSAGE, message.getType());
		assertEquals("joined", message.getValue());

		// Without the marker at construction the line stays plain clan chat, and a "|" given later
		// through setValue is stored as ordinary text.
		ChatLine plainClan = new ChatLine(ChatMessageType.CLAN_CHAT.getType(), "Bob", null, "hi");
		assertEquals(ChatMessageType.CLAN_CHAT, plainClan.getType());
		plainClan.setValue("|x");
		assertEquals("|x", plainClan.getText());

		// On other types a leading "|" is ordinary text.
		ChatLine pub = new ChatLine(ChatMessageType.PUBLICCHAT.getType(), "Bob", null, "|pipe");
		assertEquals(ChatMessageType.PUBLICCHAT, pub.getType());
		assertEquals("|pipe", pub.getValue());
		pub.setValue("plain");
		assertEquals("plain", pub.getText());
		// The line made later has the larger id here.
		assertTrue(pub.getId() > clan.getId());
	}

	@Test
	public void friendAndIgnoreStatusIsWorkedOutOnceUntilReset() {
		// Name list changes are posted to the client's callbacks.
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(),
			new Class[] {Callbacks.class}, (proxy, method, args) -> null);
		// ChatLine's status checks are shown here reading the manager in
		// ElementComparator.sharedStream. The old value is saved so the finally block can put it
		// back for other tests.
		FriendManager lists = new FriendManager(null);
		FriendManager saved = ElementComparator.sharedStream;
		ElementComparator.sharedStream = lists;
		try {
			ClanChecker.addEntry(lists.friends, new CacheEntry2("Alice Smith"), 0);
			ClanChecker.addEntry(lists.ignores, new CacheEntry2("Bob"), 0);
			// Icon tags before the name and case or space differences do not hide the sender.
			ChatLine fromFriend = new ChatLine(2, "<img=1>alice_smith", null, "hi");
			ChatLine fromIgnored = new ChatLine(2, "BOB", null, "hi");

			// The friend check matches "<img=1>alice_smith" against "Alice Smith", so the icon
			// tag, the case and the underscore are all ignored.
			assertTrue(fromFriend.isConfirmed((byte) 20));
			assertFalse(ChatLine.isStateConfirmedOf(fromFriend, -211484725));
			assertFalse(fromIgnored.isConfirmed((byte) 20));
			assertTrue(ChatLine.isStateConfirmedOf(fromIgnored, -211484725));

			// The answers are kept until the lists change and the lines are reset.
			ClanChecker.removeEntry(lists.friends, new CacheEntry2("Alice Smith"), 0);
			ClanChecker.removeEntry(lists.ignores, new CacheEntry2("Bob"), 0);
			// Both entries are already gone from the lists, yet the earlier answers are still
			// returned because the lines have not been reset.
			assertTrue(fromFriend.isConfirmed((byte) 37));
			assertTrue(ChatLine.isStateConfirmedOf(fromIgnored, 0));
			// resetLine and resetClanState each clear the cached answer, so the next check reads
			// the now empty lists again.
			ChatLine.resetLine(fromFriend, -1326597291);
			fromIgnored.resetClanState(0);
			assertFalse(fromFriend.isConfirmed((byte) 37));
			assertFalse(ChatLine.isStateConfirmedOf(fromIgnored, 0));

			// setName matches on the part of the name after the last tag.
			ClanChecker.addEntry(lists.friends, new CacheEntry2("Carol"), 0);
			// Only "Carol", the text after the colour tag, is looked up, and it becomes a friend
			// once the line is reset.
			fromFriend.setName("<col=ff0000>Carol");
			ChatLine.resetLine(fromFriend, 0);
			assertTrue(fromFriend.isConfirmed((byte) 20));
		} finally {
			ElementComparator.sharedStream = saved;
		}
	}

	@Test
	public void actionOpPushesTheNumberedActionOrEmptyText() {
		Widget2 widget = new Widget2();
		widget.actions = new String[] {"Talk-to", null};
		ReflectionExecutor.holder = widget;
		ObjectCacheHolder.counter = 0;
		ScriptStack.intStackPointer = 0;

		// 1801 pops a 1-based action number; a null action or one past the end pushes "".
		for (int number : new int[] {1, 2, 3}) {
			ScriptStack.intStack[ScriptStack.intStackPointer++] = number;
			// Each call pops one action number and reports 1. Number 1 gives "Talk-to", number 2
			// hits the null entry and gives "", and number 3 is past the end of the two-element
			// array and also gives "".
			assertEquals(1, ChatLine.runMessageOpcode(1801, null, true, 1924693737));
		}
		// Three pushes and three pops leave the int stack empty. The string stack, counted by
		// ObjectCacheHolder.counter, ends with three entries.
		assertEquals(0, ScriptStack.intStackPointer);
		assertEquals(3, ObjectCacheHolder.counter);
		assertEquals("Talk-to", ScriptStack.stringStack[0]);
		assertEquals("", ScriptStack.stringStack[1]);
		assertEquals("", ScriptStack.stringStack[2]);

		// Opcode 1803 returns 2 instead of 1.
		assertEquals(2, ChatLine.runMessageOpcode(1803, null, true, 0));
	}
}
