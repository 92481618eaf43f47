package osrs;

/**
 * Table walking shared by NodeHashTable's first/next calls.
 */
public class NodeIterator {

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
}
