/*
 * Exercises FriendManager against a fresh client whose callbacks record every posted event. Adding
 * and removing friends and ignores is checked through chat messages and the request packets queued
 * on client.connection. Also covered are the 200-entry limit and the announcement of queued logins
 * and logouts. setUp clears the shared statics each test reads: the login state, the packet queue,
 * the chat channels, the manager, the local player named "Me" and a top-level world holding one
 * other player.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.RemovedFriend;
import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class FriendManagerTest {

	final List<Object> events = new ArrayList<>();
	FriendManager manager;
	PlayerActor other;

	@Before
	public void setUp() {
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					if (m.getName().startsWith("post")) events.add(a[0]);
					return m.getReturnType() == boolean.class ? false : null;
				});
		client.loginState = 0;
		while (client.connection.poll() != null) ;
		StaticCaches.lookupMap.clear();
		ElementComparator.sharedStream = manager = new FriendManager(new Connection());
		FriendsChatHolder.current = null;
		LocalPlayerHolder.localPlayer = new PlayerActor();
		LocalPlayerHolder.localPlayer.usernameKey = new CacheEntry2("Me");
		other = new PlayerActor();
		// One player at index 7 is listed in the world, so the test can see the manager reset that
		// player's friendState on load.
		WorldViewImpl view = LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, 1, 1, 0, null);
		view.players[7] = other;
		view.arrayState.playerIndices[0] = 7;
		view.arrayState.playerCount = 1;
	}

	/** Loads friends given as name, world pairs. */
	void load(Object... records) {
		// Forty bytes per record is room for all 200 records used by the full-list test.
		Buffer3 b = new Buffer3(200 * 40);
		for (int i = 0; i < records.length; i += 2) {
			b.writeByte(0, (byte) 0);
			b.writeString((String) records[i], 0);
			b.writeString("", 0);
			b.writeShort((Integer) records[i + 1], 0);
			// rank and flags 0; online: an empty world name, a byte and an int; then an empty note
			b.offset += (Integer) records[i + 1] > 0 ? 9 : 3;
		}
		// The bytes are trimmed to the written length, and that length is passed as the end of the
		// data.
		manager.loadFriendList(new Buffer3(java.util.Arrays.copyOf(b.array, b.offset)), b.offset, 0);
	}

	static String lastMessage(int type) {
		return ((ChatChannel) StaticCaches.lookupMap.get(type)).lines[0].getText();
	}

	/** The next queued packet: its kind, then the name as a long and as a string. */
	static void assertPacket(ValueKind kind, String name) {
		PooledWidget packet = client.connection.poll();
		assertSame(kind, packet.kind);
		PacketBuffer buf = packet.targetBuffer;
		// Offset 1 skips the packet's first byte and starts at its size byte. For "Carol" the size
		// byte is 8 + 5 + 1 = 14: the eight-byte encoded name, the five characters and one more
		// byte.
		buf.offset = 1;
		assertEquals(8 + name.length() + 1, Buffer3.readUnsignedByte(buf, 0));
		assertEquals(NameUtil.encodeName(name, 0), Buffer3.readLong(buf, (byte) 0));
		assertEquals(name, buf.readString((byte) 0));
	}

	@Test
	public void loadsAndLooksUpFriends() {
		manager.markLoading(0);
		assertFalse(manager.isLoaded((byte) 0));
		other.friendState = ClanState.YES;
		load("Alice", 301, "Bob", 0);
		assertTrue(manager.isLoaded((byte) 0));
		// Loading the list resets the other player's cached friendState from YES to UNKNOWN.
		assertEquals(ClanState.UNKNOWN, other.friendState);

		// The local player's own name counts as a friend even with the flag set.
		assertTrue(manager.isFriend(new CacheEntry2("me"), true, (byte) 0));
		assertTrue(manager.isFriend(new CacheEntry2("bob"), false, (byte) 0));
		// With the flag set, Bob at world 0 is not counted, while without it he is.
		assertFalse(manager.isFriend(new CacheEntry2("bob"), true, (byte) 0));
		assertFalse(manager.isFriend(null, false, (byte) 0));
		assertTrue(manager.isFriendOnline(new CacheEntry2("Alice"), (byte) 0));
		assertFalse(manager.isFriendOnline(new CacheEntry2("Bob"), (byte) 0));
		assertFalse(FriendManager.containsIgnore(manager, null, 0));

		manager.reset((byte) 0);
		assertFalse(manager.isLoaded((byte) 0));
		assertEquals(0, manager.friends.getCount());
	}

	@Test
	public void addAndRemoveSendRequestsOnlyWhenAllowed() {
		load("Bob", 0);
		// Each refusal leaves a chat message and queues no packet. Ignoring yourself is refused,
		// and so is ignoring someone on the friend list.
		manager.addIgnore("Me", 0);
		assertEquals("You can't add yourself to your own ignore list", lastMessage(0));
		manager.addIgnore("Bob", 0);
		assertEquals("Please remove Bob from your friend list first", lastMessage(0));
		// Adding Bob, who is already a friend, sends nothing.
		manager.addFriend("Bob", 0);
		assertNull(client.connection.poll());
		manager.addIgnore("Carol", 0);
		assertPacket(ValueKind.type74, "Carol");
		manager.addFriend("Dave", 0);
		assertPacket(ValueKind.type77, "Dave");

		// Removing a name not on the list queues no request.
		manager.removeFriend("Nobody", (byte) 0);
		assertNull(client.connection.poll());
		manager.removeFriend("Bob", (byte) 0);
		assertPacket(ValueKind.type78, "Bob");
		assertEquals(0, manager.friends.getCount());
		// The removal also posts a RemovedFriend event carrying Bob's name.
		assertEquals("Bob", ((RemovedFriend) events.stream().filter(e -> e instanceof RemovedFriend).findFirst().get()).getNameable().getName());

		ClanChecker.addEntry(manager.ignores, new CacheEntry2("Eve"), 0);
		ClanChecker.addEntry(manager.ignores, new CacheEntry2("Finn"), 0);
		assertTrue(manager.isIgnored(new CacheEntry2("eve"), 0));
		// With false, Eve is removed without a request. With true, Finn's removal queues type45,
		// and both leave the list.
		manager.removeIgnore("Eve", false, (byte) 0);
		assertNull(client.connection.poll());
		manager.removeIgnore("Finn", true, (byte) 0);
		assertPacket(ValueKind.type45, "Finn");
		assertEquals(0, manager.ignores.getCount());
	}

	@Test
	public void friendListIsFullAt200UnlessLoginState1() {
		Object[] records = new Object[400];
		for (int i = 0; i < 200; ++i) {
			records[2 * i] = "F" + i;
			records[2 * i + 1] = 0;
		}
		load(records);
		// With 200 friends loaded, addFriend only adds the full-list message and queues nothing.
		manager.addFriend("Dave", 0);
		assertNull(client.connection.poll());
		assertTrue(lastMessage(0).startsWith("Your friend list is full"));
		client.loginState = 1;
		// Login state 1 makes the same 200 entries not count as full.
		assertFalse(manager.isFriendListFull(0));
	}

	@Test
	public void announcesLoginsOlderThanFiveSeconds() {
		load("Alice", 0, "Bob", 301);
		// The second load flips both friends, which queues Alice's login first and Bob's logout
		// second.
		load("Alice", 301, "Bob", 0);
		NodeDeque pending = manager.friends.pendingLogins;
		((PendingLoginEntry) pending.getFirstNode()).loginTime -= 11;
		// Alice's entry, moved back by 11, is announced and removed. Bob's entry, not yet moved
		// back, stays queued and becomes the first node.
		FriendEntry.refreshFriends(0);
		assertEquals("Alice has logged in.", lastMessage(5));
		PendingLoginEntry bob = (PendingLoginEntry) pending.getFirstNode();
		assertEquals("Bob", bob.getName());
		bob.loginTime -= 11;
		FriendEntry.refreshFriends(0);
		assertEquals("Bob has logged out.", lastMessage(5));
		// Once Bob's logout is announced the pending queue is empty.
		assertNull(pending.getFirstNode());
	}
}
