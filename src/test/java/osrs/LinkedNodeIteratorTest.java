package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class LinkedNodeIteratorTest {

	private static void linkLast(HashTable2 list, ListNode node) {
		node.prev = list.sentinel.prev;
		node.next = list.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	@Test
	public void walksTailToHeadAndRemovesOncePerNext() {
		HashTable2 list = new HashTable2();
		assertFalse(new LinkedNodeIterator(list).hasNext());
		ListNode a = new ListNode();
		ListNode b = new ListNode();
		ListNode c = new ListNode();
		linkLast(list, a);
		linkLast(list, b);
		linkLast(list, c);

		LinkedNodeIterator it = new LinkedNodeIterator(list);
		try {
			it.remove();
			fail("remove before next");
		} catch (IllegalStateException expected) {
		}
		assertSame(c, it.next());
		assertSame(b, it.next());
		it.remove();
		try {
			it.remove();
			fail("second remove");
		} catch (IllegalStateException expected) {
		}
		assertSame(a, it.next());
		assertFalse(it.hasNext());

		assertSame(c, a.next);
		assertSame(a, c.prev);
		assertNull(b.next);
		list.rewind();
		assertSame(list.sentinel, list.sentinel.next);
		assertNull(a.prev);
	}
}
