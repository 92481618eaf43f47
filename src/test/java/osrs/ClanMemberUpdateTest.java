/*
 * Writes one member-update record, has ClanMemberUpdate read it, and applies it to a channel of
 * three hand-made members. Reading must stop exactly at the record's end, leaving the following
 * byte for the next record. Applying must rewrite the chosen member object in place while the
 * others keep their values.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class ClanMemberUpdateTest {

	@Test
	public void readsTheWholeRecordAndRewritesOneMemberInPlace() {
		// An all-zero channel update has no members; three are put in place.
		ClanChannelImpl channel = new ClanChannelImpl(new Buffer3(new byte[25]));
		channel.members = new ArrayList<>();
		for (String name : new String[] {"Zed", "alice", "Bob"}) {
			ClanChannelEntry member = new ClanChannelEntry();
			member.nameHolder = new CacheEntry2(name);
			member.world = 302;
			channel.members.add(member);
		}
		ClanChannelEntry second = (ClanChannelEntry) channel.members.get(1);

		Buffer3 out = new Buffer3(64);
		out.writeByte(0xff, (byte) 0);
		out.writeByte(1, (byte) 0);        // member index
		out.writeByte(-2, (byte) 0);       // rank
		// World 400 splits as 400 >> 7 = 3, written with the high bit as 0x83, and 400 & 0x7f =
		// 16; 3 * 128 + 16 = 400.
		out.writeByte(0x83, (byte) 0);     // world 400 as a var int
		out.writeByte(400 & 0x7f, (byte) 0);
		Buffer3.writeLong(out, -1L);
		out.writeString("Alicia", 0);
		out.writeByte(0xff, (byte) 0);
		// The offset before the extra 0x5a byte marks where read must stop.
		int end = out.offset;
		out.writeByte(0x5a, (byte) 0);     // the next record's first byte

		Buffer3 in = new Buffer3(out.array);
		ClanMemberUpdate update = new ClanMemberUpdate(null);
		update.read(in, (byte) -40);
		assertEquals(end, in.offset);

		// Only the member at index 1 changes: the same object gets the new name, rank and world.
		// The first and third members keep their old name and world.
		update.apply(channel, -357446960);
		assertEquals(3, channel.members.size());
		assertSame(second, channel.members.get(1));
		assertEquals("Alicia", second.getName());
		assertEquals(-2, second.rankId);
		assertEquals(400, second.getWorld());
		assertEquals("Zed", ((ClanChannelEntry) channel.members.get(0)).getName());
		assertEquals(302, ((ClanChannelEntry) channel.members.get(2)).getWorld());
	}
}
