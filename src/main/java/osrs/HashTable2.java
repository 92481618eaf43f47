package osrs;

/**
 * A circular list of ListNodes, linked through their own prev/next links, around a sentinel. The
 * sentinel linked to itself means the list is empty.
 */
public class HashTable2 {

	public ListNode sentinel;

	public HashTable2() {
		this.sentinel = new ListNode();
		this.sentinel.prev = this.sentinel;
		this.sentinel.next = this.sentinel;
	}

	/** Links the node in at the end, before the sentinel. */
	public void addLast(ListNode node) {
		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		this.sentinel.prev = node;
	}

	/** Unlinks every node, leaving the list empty. */
	public void rewind() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.unlink();
		}
	}
}
