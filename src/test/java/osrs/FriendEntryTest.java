package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import net.runelite.api.Friend;
import net.runelite.api.hooks.Callbacks;
import org.junit.Test;

public class FriendEntryTest {

	@Test
	public void sortsCurrentWorldThenOnlineByPinFavouriteAndAge() {
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(),
				new Class<?>[] {Callbacks.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		client.currentWorld = 302;
		FriendList list = new FriendList(new Connection());
		Buffer3 b = new Buffer3(1000);
		// name, world and flags (2 pinned, 1 favourite) of each friend, in the order the server sends
		Object[] friends = {"A", 301, 0, "B", 0, 0, "C", 302, 0, "D", 301, 2, "E", 0, 0, "F", 301, 1, "G", 301, 0};
		for (int i = 0; i < friends.length; i += 3) {
			b.writeByte(0, (byte) 0);
			b.writeString((String) friends[i], 0);
			b.writeString("", 0);
			b.writeShort((Integer) friends[i + 1], 0);
			b.writeByte(0, (byte) 0);
			b.writeByte((Integer) friends[i + 2], (byte) 0);
			// online: an empty world name, a byte and an int; then an empty note
			b.offset += (Integer) friends[i + 1] > 0 ? 7 : 1;
		}
		FriendList.readFriendsInto(list, new Buffer3(b.array), b.offset, 0);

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
