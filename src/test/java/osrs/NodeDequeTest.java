package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeDequeTest {

	@Test
	public void queuesAtTailAndWalksWithTheCursorWhileNodesAreRemoved() {
		NodeDeque deque = new NodeDeque();
		assertNull(deque.getFirstNode());
		PendingLoginEntry a = new PendingLoginEntry(null, 1);
		PendingLoginEntry b = new PendingLoginEntry(null, 2);
		PendingLoginEntry c = new PendingLoginEntry(null, 3);
		NodeDeque.insertNodeAtTail(deque, a);
		NodeDeque.insertNodeAtTail(deque, b);
		deque.addLast(c);
		// Queuing a node again moves it to the tail instead of linking it twice.
		NodeDeque.insertNodeAtTail(deque, a);

		// The friend list walk removes the node it is on; the cursor already points past it.
		StringBuilder seen = new StringBuilder();
		for (DequeNode node = deque.getFirstNode(); node != null; node = deque.advanceCursor()) {
			PendingLoginEntry entry = (PendingLoginEntry) node;
			seen.append(entry.world);
			if (entry.world == 3) {
				entry.remove();
			}
		}
		assertEquals("231", seen.toString());
		assertNull(c.next);
		assertSame(b, deque.getFirstNode());
		assertSame(a, deque.advanceCursor());
		assertNull(deque.advanceCursor());
	}
}
