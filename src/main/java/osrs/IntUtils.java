package osrs;

/**
 * Results of a login request made on the login box (client.loginResult).
 */
public class IntUtils {

	/** The typed username can be logged in with: the login goes ahead. */
	static final int LOGIN_OK = 1;

	/** There is nothing to log in with. */
	static final int LOGIN_FAILED = 0;

	/** How many parents up a widget's drag stays within: bits 17 to 19 of its flags. */
	static int getCount(int flags, int garbage) {
		return flags >> 17 & 7;
	}

	/** The quantity in a slot of an item container; 0 when the container or the slot is empty. */
	static int compute(int containerId, int slot, byte garbage) {
		ItemContainerImpl container = (ItemContainerImpl) ItemContainerImpl.cache.findNode((long) containerId);
		if (container == null || slot < 0 || slot >= container.quantities.length) {
			return 0;
		}
		return container.quantities[slot];
	}
}
