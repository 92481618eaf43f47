package osrs;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

/**
 * Table walking shared by NodeHashTable's first/next calls. An instance is the task that makes a
 * seeded SecureRandom off the calling thread (see SecureRandomProvider).
 */
public class NodeIterator implements Callable {

	/** A SecureRandom that has already produced a number, so its seeding is done. */
	@Override
	public SecureRandom call() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}

	/**
	 * Returns the table's next node in bucket order and moves its cursor past it, or null once
	 * every bucket is done. The table's index is the bucket after the one being walked, so index 0
	 * starts from the first bucket. The cursor is saved before returning, so the returned node may
	 * be unlinked.
	 */
	static Node2 advance(NodeHashTable table) {
		if (table.index > 0 && table.buckets[table.index - 1] != table.nextNode) {
			Node2 node = table.nextNode;
			table.nextNode = node.next;
			return node;
		}

		while (table.index < table.capacity) {
			Node2 node = table.buckets[table.index++].next;
			if (node != table.buckets[table.index - 1]) {
				table.nextNode = node.next;
				return node;
			}
		}

		return null;
	}

	/** The component shown highlighted (packed id and child index); -1 for none. */
	static int highlightedId = -1;
	static int highlightedChild = -1;

	/** Shows a component highlighted until another is. */
	static void highlight(int widgetId, int childIndex, byte garbage) {
		highlightedId = widgetId;
		highlightedChild = childIndex;
	}
}
