package osrs;

/**
 * Finds chat lines by message id.
 */
public class WidgetNodeLookup {

	/** Y offsets of the primary map set (see Platform). */
	static int[] yOffsets;

	/** The chat line with this message id, or null. */
	static ChatLine findChatLineById(int id, int garbage) {
		return (ChatLine) NodeHashTable.findNodeFor(StaticCaches.cache, (long) id);
	}
}
