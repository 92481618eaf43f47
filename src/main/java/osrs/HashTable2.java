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

	/** Unlinks every node, leaving the list empty. */
	public void rewind() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.unlink();
		}
	}
}
