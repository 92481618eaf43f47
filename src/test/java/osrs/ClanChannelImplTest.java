/*
 * Builds a clan channel update byte by byte, decodes it into a ClanChannelImpl, and checks the
 * header fields and the members. Member lookup goes through the name-sorted index, both straight
 * after decoding and after a member is added and another removed. Join and leave events reach the
 * client's callbacks, which are swapped for a recording proxy only after the decode.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import net.runelite.api.hooks.Callbacks;
import org.junit.Test;

public class ClanChannelImplTest {

	/** A channel update with extra longs (flag 1) and version 3 (flag 4), so every member has trailing bytes. */
	static Buffer3 channel(String... names) {
		// Fields are written in the order the decoder reads them, and the test assertions tie some
		// of them to channel fields. The second long becomes timestamp, the byte -1 becomes
		// talkRank and the byte 4 becomes kickRank.
		Buffer3 out = new Buffer3(512);
		out.writeByte(1 | 4, (byte) 0);
		out.writeByte(3, (byte) 0);
		Buffer3.writeLong(out, 77L);
		Buffer3.writeLong(out, 123456789012L);
		out.writeString("Guild", 0);
		out.writeInt(-1, (byte) 0);
		out.writeByte(-1, (byte) 0);
		out.writeByte(4, (byte) 0);
		// One count byte, then per member a long, the name, a rank byte (1, 2, 3), a two-byte
		// world and four trailing bytes.
		out.writeByte(names.length, (byte) 0);
		for (int i = 0; i < names.length; ++i) {
			Buffer3.writeLong(out, -1L);
			out.writeString(names[i], 0);
			out.writeByte(i + 1, (byte) 0);
			// world 300 + i as a two-byte var int
			out.writeByte(0x80 | (300 + i) >> 7, (byte) 0);
			out.writeByte((300 + i) & 0x7f, (byte) 0);
			out.writeInt(0x7f7f7f7f, (byte) 0);
		}
		// The written bytes are wrapped in a fresh buffer so that decoding starts from the first
		// byte rather than from the writer's offset.
		return new Buffer3(out.array);
	}

	/** Makes a client whose callbacks record the events posted to them. */
	static List<Object> installClient() {
		List<Object> events = new ArrayList<>();
		client game = new client();
		game.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class[] {Callbacks.class},
			(proxy, method, args) -> {
				// Only post calls are recorded. Every callback returns null, which is enough for
				// the void methods these events go through.
				if (method.getName().equals("post")) {
					events.add(args[0]);
				}
				return null;
			});
		return events;
	}

	@Test
	public void decodesMembersAndFindsThemByNameAfterChanges() {
		ClanChannelImpl channel = new ClanChannelImpl(channel("Zed", "alice", "Bob_Smith"));
		assertEquals("Guild", channel.getName());
		assertEquals(123456789012L, channel.timestamp);
		assertEquals(-1, channel.talkRank);
		assertEquals(4, channel.kickRank);
		assertEquals(3, channel.getMemberCount(0));
		ClanChannelEntry bob = (ClanChannelEntry) channel.members.get(2);
		assertEquals("Bob_Smith", bob.getName());
		assertEquals(3, bob.rankId);
		assertEquals(302, bob.getWorld());

		// Lookups go by the canonical name, through the name-sorted index.
		assertArrayEquals(new int[] {1, 2, 0}, channel.getSortedMemberIndices());
		assertSame(bob, channel.findMember("bob smith"));
		assertSame(channel.members.get(0), channel.findMember("ZED"));
		assertNull(channel.findMember("carol"));
		assertNull(channel.findMember("  "));
		// indexOfDisplayName compares display names without regard to case but keeps the
		// underscore. As a result "BOB_SMITH" finds index 2 while "bob smith" finds nothing.
		assertEquals(2, channel.indexOfDisplayName("BOB_SMITH", 0));
		assertEquals(-1, channel.indexOfDisplayName("bob smith", 0));

		List<Object> events = installClient();

		// Joins and leaves are posted, and the sorted index is rebuilt for the new member list.
		ClanChannelEntry carol = new ClanChannelEntry();
		carol.nameHolder = new CacheEntry2("Carol");
		// After Carol is added and alice (index 1) is removed, the list is Zed, Bob_Smith, Carol.
		// Sorted by name that is Bob_Smith, Carol, Zed, which gives {1, 2, 0} again.
		channel.addMember(carol, 518046475);
		assertSame(carol, channel.findMember("carol"));
		ClanChannelImpl.removeMemberAt(channel, 1, -774852629);
		assertNull(channel.findMember("alice"));
		assertSame(bob, channel.findMember("Bob Smith"));
		assertArrayEquals(new int[] {1, 2, 0}, channel.getSortedMemberIndices());

		// Exactly two events arrive, the join first and then the leave, and the leave still
		// carries the removed member's name.
		assertEquals(2, events.size());
		assertTrue(events.get(0) instanceof ClanMemberJoined);
		assertSame(carol, ((ClanMemberJoined) events.get(0)).getClanMember());
		assertEquals("alice", ((ClanMemberLeft) events.get(1)).getClanMember().getName());
	}
}
