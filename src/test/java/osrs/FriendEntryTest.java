package osrs;

import static org.junit.Assert.*;

import java.util.Arrays;

import net.runelite.api.Friend;
import org.junit.Test;

public class FriendEntryTest {

	@Test
	public void sortsCurrentWorldThenOnlineByPinFavouriteAndAge() {
		FriendListTest.bootClient(null);
		client.currentWorld = 302;
		FriendList list = new FriendList(new Connection());
		Buffer3 b = new Buffer3(1000);
		FriendListTest.friend(b, false, "A", "", 301, 0, 0);
		FriendListTest.friend(b, false, "B", "", 0, 0, 0);
		FriendListTest.friend(b, false, "C", "", 302, 0, 0);
		FriendListTest.friend(b, false, "D", "", 301, 0, 2);
		FriendListTest.friend(b, false, "E", "", 0, 0, 0);
		FriendListTest.friend(b, false, "F", "", 301, 0, 1);
		FriendListTest.friend(b, false, "G", "", 301, 0, 0);
		FriendListTest.read(list, b);

		Friend[] members = list.getMembers();
		Arrays.sort(members);
		StringBuilder order = new StringBuilder();
		for (Friend f : members) {
			order.append(f.getName());
		}
		// Current world, then other worlds (pinned, favourite, then oldest first), then offline
		// in the order they were added.
		assertEquals("CDFAGBE", order.toString());
		assertEquals(0, ((FriendEntry) members[0]).compareTo(members[0]));
	}
}
