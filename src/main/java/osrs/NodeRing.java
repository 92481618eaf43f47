package osrs;

/**
 * A circular list of ListNodes around the sentinel head; the head linked to itself means empty.
 */
public class NodeRing {

	public final ListNode head = new ListNode();

	public NodeRing() {
		this.head.next = this.head;
		this.head.prev = this.head;
	}

	/** Adds a node at the end of the ring, unlinking it from any list it is in first. */
	public void insert(ListNode node) {
		if (node.next != null) {
			node.detach();
		}
		node.prev = this.head.prev;
		node.next = this.head;
		node.prev.next = node;
		node.next.prev = node;
	}
}
