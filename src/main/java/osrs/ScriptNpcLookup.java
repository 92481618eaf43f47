package osrs;

/**
 * Walks the message history.
 */
public class ScriptNpcLookup {

	/** Which interface groups IndexedCache has loaded, by group id. */
	static boolean[] groupLoaded = new boolean[0];

	/**
	 * The id of the line after the one with this id in the message history, or -1 when there is
	 * none or the line is the last (the counterpart of PooledWidget.lookupRowIndex).
	 */
	static int lookup(int id, int garbage) {
		ChatLine line = (ChatLine) NodeHashTable.findNodeFor(StaticCaches.cache, (long) id);
		if (line == null || line.next == null || line.next == StaticCaches.scratchBuffer.sentinel) {
			return -1;
		}

		return ((ChatLine) line.next).id;
	}
}
