package osrs;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class LinkedListIteratorTest {

	@Test
	public void walksHeadToTailAndRemovesTheNodeLastReturned() {
		NodeDeque deque = new NodeDeque();
		PendingLoginEntry a = new PendingLoginEntry(null, 301);
		PendingLoginEntry b = new PendingLoginEntry(null, 302);
		PendingLoginEntry c = new PendingLoginEntry(null, 303);
		deque.addLast(a);
		deque.addLast(b);
		deque.addLast(c);

		Iterator it = deque.iterator();
		try {
			it.remove();
			fail("remove before next");
		} catch (IllegalStateException expected) {
		}
		assertSame(a, it.next());
		assertSame(b, it.next());
		it.remove();
		assertTrue(it.hasNext());
		assertSame(c, it.next());
		assertFalse(it.hasNext());
		try {
			it.next();
			fail("next past the end");
		} catch (NoSuchElementException expected) {
		}

		it = deque.iterator();
		assertSame(a, it.next());
		assertSame(c, it.next());
		assertFalse(it.hasNext());
		assertNull(b.next);
		assertFalse(new NodeDeque().iterator().hasNext());
	}
}
