/*
 * Tests the CircularNodeList iterator. It walks from the head and removes the node that next last
 * returned, and remove() before next throws. The list mixes Node2 with a ListNode. After a and b
 * are removed, a fresh iterator sees only c.
 */
package osrs;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class LinkedListIterator2Test {

	@Test
	public void walksFromHeadAndRemovesReturnedNodesOfAnyNodeType() {
		CircularNodeList list = new CircularNodeList();
		Node2 a = new Node2();
		ListNode b = new ListNode(); // a list node that also has its cache links
		Node2 c = new Node2();
		list.addLast(a);
		list.addLast(b);
		list.addLast(c);

		Iterator it = list.iterator();
		try {
			it.remove();
			fail("remove before next");
		} catch (IllegalStateException expected) {
		}
		assertSame(a, it.next());
		it.remove();
		assertSame(b, it.next());
		it.remove();
		assertSame(c, it.next());
		assertFalse(it.hasNext());
		try {
			it.next();
			fail("next past the end");
		} catch (NoSuchElementException expected) {
		}

		it = list.iterator();
		assertSame(c, it.next());
		assertFalse(it.hasNext());
		// Removing b from the list also clears its previous link.
		assertNull(b.previous);
		// An empty list's iterator has no elements.
		assertFalse(new CircularNodeList().iterator().hasNext());
	}
}
