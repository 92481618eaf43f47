package osrs;

import net.runelite.api.Node;

/**
 * The client's intrusive list node: a key plus the two links that chain it into one circular list
 * at a time (a CircularNodeList, or a bucket of a NodeHashTable/NodeHashTable2). A node whose
 * links are null is in no list.
 */
public class Node2 implements Node {

	public long key;

	public Node2 previous;

	public Node2 next;

	/**
	 * Takes the node out of its list and clears its links; does nothing when it is in none.
	 * Subclasses with a second pair of links (ListNode) override this for those; unlinkNode always
	 * acts on this pair.
	 */
	public void unlink() {
		this.unlinkNode();
	}

	public final void unlinkNode() {
		if (this.previous != null) {
			this.previous.next = this.next;
			this.next.previous = this.previous;
			this.previous = null;
			this.next = null;
		}
	}

	public void remove() {
		this.unlinkNode();
	}

	public Node2 getPrevious() {
		return this.previous;
	}

	public Node2 getNextNode() {
		return this.next;
	}

	public Node2 getNext() {
		return this.next;
	}

	/** The key the node is stored under. */
	public long getHash() {
		return this.key;
	}
}
