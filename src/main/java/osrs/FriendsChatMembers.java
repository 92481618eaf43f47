package osrs;

import java.util.ArrayList;

/**
 * The members of one chat channel slot (client.friendsChats), kept by their name keys (see
 * CacheEntry2.getHash).
 */
public class FriendsChatMembers {

	final ArrayList<String> keys = new ArrayList<>();

	void add(String key) {
		if (key != null && !this.keys.contains(key)) {
			this.keys.add(key);
		}
	}

	void remove(String key) {
		this.keys.remove(key);
	}

	/** Position of the member with this key, or -1. */
	int indexOf(String key, byte garbage) {
		return key == null ? -1 : this.keys.indexOf(key);
	}
}
