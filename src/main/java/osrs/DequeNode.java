package osrs;

/**
 * A node of a NodeDeque: the two links that chain it into one circular list at a time. A node
 * whose links are null is in no list.
 */
public class DequeNode {

	public DequeNode previous;

	public DequeNode next;

	/** Takes the node out of its list and clears its links; does nothing when it is in none. */
	public void unlink() {
		if (this.next != null) {
			this.next.previous = this.previous;
			this.previous.next = this.next;
			this.previous = null;
			this.next = null;
		}
	}

	public void remove() {
		this.unlink();
	}

	public DequeNode getNext() {
		return this.next;
	}

	public DequeNode getPrevious() {
		return this.previous;
	}
}
