package osrs;

import java.util.Iterator;

/**
 * Walks every node of a NodeHashTable, bucket by bucket, with a cursor of its own, so it does not
 * disturb the table's lookup or iteration state. next() returns null once the table is done, and
 * the node it returned may be unlinked before the following call.
 */
public class ChainIterator implements Iterator {

	final NodeHashTable table;

	/** Index of the bucket after the one holding upcoming. */
	int bucket;

	/** The node the next call to next() returns, or null at the end. */
	Node2 upcoming;

	Node2 lastReturned;

	public ChainIterator(NodeHashTable table) {
		this.table = table;
		this.restart();
	}

	void restart() {
		this.bucket = 1;
		this.lastReturned = null;
		this.seek(this.table.buckets[0].next);
	}

	/** Sets upcoming to the given node, or to the first node of the following buckets when it is a bucket's sentinel. */
	void seek(Node2 node) {
		while (node == this.table.buckets[this.bucket - 1]) {
			if (this.bucket >= this.table.capacity) {
				this.upcoming = null;
				return;
			}

			node = this.table.buckets[this.bucket++].next;
		}

		this.upcoming = node;
	}

	/** Same as first. */
	public Node2 head() {
		return this.first();
	}

	/** Starts over and returns the table's first node, or null when it is empty. */
	public Node2 first() {
		this.restart();
		return this.next();
	}

	@Override
	public boolean hasNext() {
		return this.upcoming != null;
	}

	@Override
	public Node2 next() {
		Node2 node = this.upcoming;
		this.lastReturned = node;
		if (node != null) {
			this.seek(node.next);
		}

		return node;
	}

	@Override
	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}

		this.lastReturned.unlinkNode();
		this.lastReturned = null;
	}
}
