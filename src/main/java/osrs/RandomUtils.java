package osrs;

/**
 * The item containers the server sent (ItemContainerImpl.cache).
 */
public class RandomUtils {

	/** Forgets every item container. */
	static void reset(int garbage) {
		ItemContainerImpl.cache = new NodeHashTable2(32);
	}

	/** How many of an item an item container holds, over all its slots. */
	static int combine(int containerId, int itemId, byte garbage) {
		ItemContainerImpl container = (ItemContainerImpl) ItemContainerImpl.cache.findNode((long) containerId);
		if (container == null) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i < container.ids.length; ++i) {
			if (container.ids[i] == itemId && i < container.quantities.length) {
				total += container.quantities[i];
			}
		}
		return total;
	}
}
