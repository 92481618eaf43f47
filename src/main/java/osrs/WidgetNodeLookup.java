package osrs;

/**
 * Finds chat lines by message id.
 */
public class WidgetNodeLookup {

	/** The chat line with this message id, or null. */
	static ChatLine findChatLineById(int id, int garbage) {
		return (ChatLine) NodeHashTable.findNodeFor(StaticCaches.cache, (long) id);
	}
}
