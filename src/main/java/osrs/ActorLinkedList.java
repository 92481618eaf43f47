package osrs;

/**
 * A CircularNodeList walked with first/next: the list of an actor's health bars, and of the
 * client's actors.
 */
public class ActorLinkedList extends CircularNodeList {

	/** The first node, or null when empty; next() then walks on from it. */
	public Node2 first() {
		return this.peekFirstNode();
	}

	/** The node after the one last returned by first/next, or null at the end. */
	public Node2 next() {
		return this.advanceCursor();
	}

	/** The first node, or null when empty, leaving the walk where it is. */
	public Node2 peek() {
		Node2 node = this.sentinel.next;
		return node == this.sentinel ? null : node;
	}

	public void addFirst(Node2 node) {
		this.linkNodeAtHead(node);
	}

	/** Links node into before's list, just in front of before. */
	public static void insertBefore(Node2 node, Node2 before) {
		CircularNodeList.linkNodeBetween(node, before);
	}
}
