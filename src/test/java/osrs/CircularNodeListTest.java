package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CircularNodeListTest {

	/** The nodes as the client walks them: peekFirstNode, then advanceCursor until null. */
	static Node2[] walk(CircularNodeList list) {
		List<Node2> nodes = new ArrayList<>();
		for (Node2 node = list.peekFirstNode(); node != null; node = list.advanceCursor()) {
			nodes.add(node);
		}
		return nodes.toArray(new Node2[0]);
	}

	@Test
	public void linksInOrderMovesNodesBetweenListsAndClears() {
		CircularNodeList list = new CircularNodeList();
		assertTrue(list.isEmpty());
		assertNull(list.peekFirstNode());
		Node2 a = new Node2(), b = new Node2(), c = new Node2(), d = new Node2();

		list.addLast(a);
		list.linkNodeBefore(b);
		list.linkNodeAtHead(c);
		CircularNodeList.linkNodeBetween(d, a);
		assertFalse(list.isEmpty());
		assertArrayEquals(new Node2[] {c, d, a, b}, walk(list));

		// Linking a node into another list takes it out of this one first.
		CircularNodeList other = new CircularNodeList();
		other.addLast(d);
		list.linkNodeAtHead(b);
		assertArrayEquals(new Node2[] {b, c, a}, walk(list));
		assertArrayEquals(new Node2[] {d}, walk(other));

		// Unlinking the node just returned does not stop the walk.
		assertTrue(list.peekFirstNode() == b);
		b.unlinkNode();
		assertTrue(list.advanceCursor() == c);
		assertTrue(list.advanceCursor() == a);
		assertNull(list.advanceCursor());
		assertArrayEquals(new Node2[] {c, a}, walk(list));

		list.clear();
		assertTrue(list.isEmpty());
		assertNull(list.peekFirstNode());
		assertNull(a.previous);
		assertNull(c.next);
		assertArrayEquals(new Node2[] {d}, walk(other));
	}
}
