/*
 * Tests FriendsChatList decoding of full and single-member updates from Buffer3 data, and one
 * widget script op. setUp sets callbacks on a new client to a proxy that records the first
 * argument of each post* call into events. It also builds the list with a supplier that always
 * yields a CacheEntry2 named "Me", which is the member whose rank getMyRank follows in the tests.
 * fullUpdate and memberUpdate write the layouts the list reads. last() and member() read results
 * back for the assertions.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class FriendsChatListTest {

	final List<Object> events = new ArrayList<>();
	FriendsChatList chat;

	@Before
	public void setUp() {
		// Every Callbacks method gets an answer from this handler. Boolean methods get false
		// because a null cannot be unboxed to a primitive return; all other methods get null.
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					if (m.getName().startsWith("post")) events.add(a[0]);
					return m.getReturnType() == boolean.class ? false : null;
				});
		chat = new FriendsChatList(new Connection(), g -> new CacheEntry2("Me"));
	}

	/**
	 * members is a flat list of triples (name, world, rank). count is written on its own, so it
	 * can differ from the number of triples, as with the 255 and -1 cases. Version 1 writes the
	 * count as a byte and other versions as a short. Each member ends with an empty string.
	 */
	static Buffer3 fullUpdate(int version, int count, Object... members) {
		Buffer3 b = new Buffer3(300);
		b.writeString("owner", 0);
		Buffer3.writeLong(b, NameUtil.encodeName("mychat", 0));
		b.writeByte(3, (byte) 0);
		if (version == 1) b.writeByte(count, (byte) 0); else b.writeShort(count, 0);
		for (int i = 0; i < members.length; i += 3) {
			b.writeString((String) members[i], 0);
			b.writeInt((Integer) members[i + 1], (byte) 0);
			b.writeByte((Integer) members[i + 2], (byte) 0);
			b.writeString("", 0);
		}
		// Rewinds so the reader starts at the owner string.
		b.offset = 0;
		return b;
	}

	static Buffer3 memberUpdate(String name, int world, int rank) {
		Buffer3 b = new Buffer3(100);
		b.writeString(name, 0);
		b.writeInt(world, (byte) 0);
		b.writeByte(rank, (byte) 0);
		// A rank of -128 is the leave form and has no trailing world string.
		if (rank != -128) b.writeString("World " + world, 0);
		b.offset = 0;
		return b;
	}

	<T> T last(Class<T> type) {
		// Scans backward so the most recent event of the type wins. Returns null if there is none.
		for (int i = events.size() - 1; i >= 0; --i) {
			if (type.isInstance(events.get(i))) return type.cast(events.get(i));
		}
		return null;
	}

	FriendsChatUser member(int index) {
		return (FriendsChatUser) chat.getEntry(index, 0);
	}

	@Test
	public void fullUpdateReplacesMembersUnlessCountIsTheNoneMarker() {
		// "owner" and "mychat" come back capitalised, the kick rank is the 3 written in
		// fullUpdate, and getMyRank takes rank 2 from the "Me" triple.
		chat.readFullUpdate(fullUpdate(2, 2, "Me", 301, 2, "Zed", 302, 0), 2, (byte) 0);
		assertEquals("Owner", chat.getOwner());
		assertEquals("Mychat", chat.getName());
		assertEquals(3, chat.getKickRank().getValue());
		assertEquals(2, chat.getCount());
		assertEquals(302, member(1).getWorld());
		assertEquals(2, chat.getMyRank().getValue());

		// A count of 255 in a version-1 byte, or -1 in a version-2 short, leaves the previous two
		// members in place.
		chat.readFullUpdate(fullUpdate(1, 255), 1, (byte) 0);
		assertEquals(2, chat.getCount());
		chat.readFullUpdate(fullUpdate(2, -1), 2, (byte) 0);
		assertEquals(2, chat.getCount());
		chat.readFullUpdate(fullUpdate(1, 1, "Amy", 5, 1), 1, (byte) 0);
		assertEquals("Amy", member(0).getName());
		assertEquals(1, chat.getCount());
		try {
			// Version 3 is not accepted and throws.
			chat.readFullUpdate(fullUpdate(3, 0), 3, (byte) 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void memberUpdatesJoinChangeRankAndLeaveOnMatchingWorld() {
		// A leave for a name that is not in the list changes nothing.
		chat.readMemberUpdate(memberUpdate("Ghost", 1, -128), 0);
		assertEquals(0, chat.getCount());

		chat.readMemberUpdate(memberUpdate("Zed", 301, 0), 0);
		assertEquals("Zed", last(FriendsChatMemberJoined.class).getMember().getName());
		chat.readMemberUpdate(memberUpdate("Me", 302, 1), 0);
		assertEquals(2, chat.getCount());
		assertEquals(1, chat.getMyRank().getValue());

		// "me" matches "Me" with case ignored, so the rank is updated in place and the count stays
		// 2.
		chat.readMemberUpdate(memberUpdate("me", 302, 4), 0);
		assertEquals(2, chat.getCount());
		assertEquals(4, member(1).getRank().getValue());
		assertEquals(4, chat.getMyRank().getValue());

		// A leave whose world (999) differs from the member's world is ignored. Only world 301
		// removes Zed, and "Me" then moves to index 0.
		chat.readMemberUpdate(memberUpdate("Zed", 999, -128), 0);
		assertEquals(2, chat.getCount());
		chat.readMemberUpdate(memberUpdate("Zed", 301, -128), 0);
		assertEquals(1, chat.getCount());
		assertEquals("Me", member(0).getName());
		assertEquals("Zed", last(FriendsChatMemberLeft.class).getMember().getName());
	}

	@Test
	public void componentOp1617PushesOneValueAndIsHandled() {
		// Resets the shared static int stack so the single push lands at index 0.
		ActiveScriptVars.defaultHolder = new Widget2();
		ScriptStack.intStackPointer = 0;
		// A component without a helper pushes 0, and the instruction counts as handled.
		assertEquals(1, FriendsChatList.widgetScriptOp(1617, null, false, 1575687965));
		assertEquals(1, ScriptStack.intStackPointer);
		assertEquals(0, ScriptStack.intStack[0]);
	}
}
