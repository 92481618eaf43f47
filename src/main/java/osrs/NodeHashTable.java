/*
 * Keeps Node2 entries, keyed by long, in buckets that are circular doubly linked lists, each
 * headed by a sentinel that points to itself when empty. The bucket index masks the key with
 * capacity - 1, which reaches every bucket only when capacity is a power of two. insert and append
 * splice a node in right after the sentinel, so the newest node sits at the front. findNode
 * searches from the front and findNodeFor from the back, and each leaves cursor on the neighbour
 * of the match. put removes any node already holding the key before appending, while iteration
 * goes through ChainIterator and NodeIterator.advance.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.IterableHashTable;
import net.runelite.api.Node;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ud")
public final class NodeHashTable implements Iterable, IterableHashTable {

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Ltp;"
	)
	Node2 cursor;

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "Ltp;"
	)
	Node2 nextNode;

	@ObfuscatedName("ax")
	int index;

	@ObfuscatedName("ab")
	int capacity;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "[Ltp;"
	)
	Node2[] buckets;

	public NodeHashTable(int capacity) {
		this.index = 0;
		this.capacity = capacity;
		this.buckets = new Node2[capacity];

		// Each bucket is a sentinel node linked to itself
		for(int i = 0; i < capacity; ++i) {
			// A sentinel linked to itself marks an empty bucket, so the list code needs no null
			// checks.
			Node2 bucket = this.buckets[i] = new Node2();
			bucket.previous = bucket;
			bucket.next = bucket;
		}

	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "(J)Ltp;"
	)
	public Node2 findNode(long key) {
		// Example: with capacity 8, key 13 masks to 13 & 7 = 5.
		Node2 bucket = this.buckets[(int)(key & (long)(this.capacity - 1))];

		for(this.cursor = bucket.next; bucket != this.cursor; this.cursor = this.cursor.next) {
			if(this.cursor.key == key) {
				Node2 result = this.cursor;
				// The cursor moves past the match so a caller can keep scanning the chain.
				this.cursor = this.cursor.next;
				return result;
			}
		}

		this.cursor = null;
		return null;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(Ltp;J)V"
	)
	public void insert(Node2 node, long key) {
		// A node with a non-null next is taken as linked and is removed first, so it is never in
		// two lists at once.
		if(node.next != null) {
			node.unlinkNode();
		}

		Node2 bucket = this.buckets[(int)(key & (long)(this.capacity - 1))];
		// These four steps splice the node between the sentinel and the old first node, and the
		// order matters because node.next must be set before it is dereferenced.
		node.next = bucket.next;
		node.previous = bucket;
		node.next.previous = node;
		node.previous.next = node;
		node.key = key;
	}

	@ObfuscatedName("al")
	public void clearAll() {
		for(int i = 0; i < this.capacity; ++i) {
			// The loop unlinks the bucket's tail until the sentinel points back to itself, so it
			// relies on unlinkNode rewiring both neighbours.
			for(Node2 head = this.buckets[i]; head.previous != head; head.previous.unlinkNode()) {
				;
			}
		}

		this.cursor = null;
		this.nextNode = null;
	}

	@ObfuscatedName("an")
	public void clearBuckets() {
		for(int i = 0; i < this.capacity; ++i) {
			for(Node2 head = this.buckets[i]; head.previous != head; head.previous.unlinkNode()) {
				;
			}
		}

		this.cursor = null;
		this.nextNode = null;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "()Ltp;"
	)
	public Node2 getFirst() {
		this.index = 0;
		// getLast does not reset index, so it continues from wherever the last call stopped.
		return NodeIterator.advance(this);
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "()Ltp;"
	)
	public Node2 getLast() {
		return NodeIterator.advance(this);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Ltp;J)V"
	)
	public void append(Node2 node, long key) {
		if(node.next != null) {
			node.unlinkNode();
		}

		Node2 bucket = this.buckets[(int)(key & (long)(this.capacity - 1))];
		// Same splice as insert: the node becomes the first in its bucket.
		node.next = bucket.next;
		node.previous = bucket;
		node.next.previous = node;
		node.previous.next = node;
		node.key = key;

	}

    @ObfuscatedName("cl")
    public void insertNode(Node node, long key) {
        append((Node2) node, key);
    }

    @Override
    public Node get(long key) {
        return findNodeFor(this, key);
    }

    @Override
    public Iterator iterator() {
        return new ChainIterator(this);
    }

    @Override
    public void put(Node node, long key) {
        // Removing the old node first keeps one node per key; insert and append alone allow
        // duplicates, in which case findNode returns the newest and findNodeFor the oldest.
        Node cached = get(key);

        if (cached != null) {
            Node2 node2 = (Node2)cached;
            node2.unlinkNode();
        }
        this.insertNode(node, key);
    }

    @ObfuscatedName("um")
    public void clear() {
        clearBuckets();
    }

    @ObfuscatedName("ai")
    @ObfuscatedSignature(
            signature = "(Lud;J)Ltp;"
    )
    public static Node2 findNodeFor(NodeHashTable table, long key) {
        if (table == null) {
            table.findNode(key);
        }
        Node2 bucket = table.buckets[(int) (key & (long) (table.capacity - 1))];
        // The search starts at the bucket's tail and walks backward through previous links.
        Node2 result = bucket.previous;
        while (true) {
            table.cursor = result;
            if (bucket == table.cursor) {
                table.cursor = null;
                return null;
            }
            if (table.cursor.key == key) {
                result = table.cursor;
                // The cursor is left on the node before the match, in backward order.
                table.cursor = table.cursor.previous;
                return result;
            }
            result = table.cursor.previous;
        }
    }
}
