/*
 * Writes friend records in the server's layout and feeds them to FriendList.readFriendsInto. Every
 * read must consume exactly the bytes written. Successive updates cover new entries, a rename that
 * keeps the same entry object, and a login that queues a pending entry. A logout that arrives
 * before the login was announced removes that pending entry again.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class FriendListTest {

	@Before
	public void setUp() {
		// Callbacks answer false for boolean methods and null otherwise, so list changes can post
		// events without a real client.
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(),
				new Class<?>[] {Callbacks.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
	}

	/** One friend record as the server sends it. */
	static void friend(Buffer3 b, boolean renamed, String name, String prev, int world, int rank, int flags) {
		b.writeByte(renamed ? 1 : 0, (byte) 0);
		b.writeString(name, 0);
		b.writeString(prev, 0);
		b.writeShort(world, 0);
		b.writeByte(rank, (byte) 0);
		b.writeByte(flags, (byte) 0);
		// Only an online record (world above 0) carries the world name, a byte and an int. The
		// empty note string follows every record.
		if (world > 0) {
			b.writeString("World " + world, 0);
			b.writeByte(1, (byte) 0);
			b.writeInt(0x01020304, (byte) 0);
		}
		b.writeString("", 0);
	}

	static void read(FriendList list, Buffer3 b) {
		// The writer's offset is the record data's length. The read restarts at 0, and the
		// assertion shows it consumed exactly that many bytes.
		int end = b.offset;
		b.offset = 0;
		FriendList.readFriendsInto(list, b, end, -529139362);
		assertEquals(end, b.offset);
	}

	@Test
	public void readsFriendsRenamesAndQueuesLogins() {
		FriendList list = new FriendList(new Connection());
		Buffer3 b = new Buffer3(500);
		// Flags 3 sets both pinned and favorite on Alice, and the rank 2 becomes her sequence.
		friend(b, false, "Alice", "", 301, 2, 3);
		friend(b, false, "Bob", "", 0, 1, 0);
		read(list, b);

		assertEquals(2, list.getCount());
		FriendEntry alice = (FriendEntry) list.findByName("alice");
		assertEquals(301, alice.getWorld());
		assertEquals(2, alice.sequence);
		assertTrue(alice.pinned && alice.favorite);
		assertFalse(list.isFriendOnline(new CacheEntry2("Carol"), false, 0));
		// New entries do not count as logins.
		assertNull(list.pendingLogins.getFirstNode());

		// Alice renames herself: the same entry takes the new name.
		b = new Buffer3(500);
		// The renamed flag with previous name "Alice" makes the list rename the existing entry
		// rather than add a new one. The count stays 2.
		friend(b, true, "Alicia", "Alice", 301, 2, 0);
		read(list, b);
		assertEquals(2, list.getCount());
		assertSame(alice, list.findByName("Alicia"));
		assertNull(list.findByName("Alice"));
		assertEquals("Alice", alice.getPrevName());
		// Flags 0 in the new record clear both pinned and favorite.
		assertFalse(alice.pinned || alice.favorite);

		// Bob logs in: one pending login for world 302.
		b = new Buffer3(500);
		// Bob going from world 0 to 302 queues exactly one pending login, carrying his name and
		// the new world.
		friend(b, false, "Bob", "", 302, 1, 0);
		read(list, b);
		PendingLoginEntry pending = (PendingLoginEntry) list.pendingLogins.getFirstNode();
		assertEquals("Bob", pending.getName());
		assertEquals(302, pending.getWorld());
		assertNull(list.pendingLogins.advanceCursor());

		// ...and out again before it was announced: the two cancel out.
		b = new Buffer3(500);
		friend(b, false, "Bob", "", 0, 1, 0);
		read(list, b);
		// The pending entry is removed, and Bob's world is back to 0.
		assertNull(list.pendingLogins.getFirstNode());
		assertEquals(0, list.findByName("Bob").getWorld());
	}
}
