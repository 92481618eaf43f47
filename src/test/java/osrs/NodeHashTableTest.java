package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeHashTableTest {

	@Test
	public void lookupsTellKeysSharingABucketApartAndPickTheirEndOfTheChain() {
		NodeHashTable table = new NodeHashTable(16);
		Node2 five = new Node2();
		Node2 thirtySeven = new Node2();
		Node2 older = new Node2();
		Node2 newer = new Node2();
		Node2 negative = new Node2();
		table.insert(five, 5);
		table.insert(thirtySeven, 37); // 37 & 15 == 5: same bucket
		table.insert(older, 9);
		table.append(newer, 9);
		table.insert(negative, -1L); // masks into the last bucket

		assertSame(five, table.findNode(5));
		assertSame(thirtySeven, NodeHashTable.findNodeFor(table, 37));
		assertNull(table.findNode(21));
		assertNull(NodeHashTable.findNodeFor(table, 21));
		assertSame(negative, table.get(-1L));
		// New nodes join at the head: findNode walks from there, findNodeFor from the tail.
		assertSame(newer, table.findNode(9));
		assertSame(older, NodeHashTable.findNodeFor(table, 9));

		// Inserting a linked node under another key moves it rather than linking it twice.
		table.insert(five, 6);
		assertNull(table.findNode(5));
		assertSame(five, table.findNode(6));
		assertEquals(6L, five.key);
	}

	@Test
	public void putKeepsOneNodePerKey() {
		// Chat lines go in with put under their id; a new line under the id replaces the old one.
		NodeHashTable table = new NodeHashTable(1024);
		Node2 first = new Node2();
		Node2 second = new Node2();
		table.put(first, 4000);
		table.put(second, 4000);
		assertSame(second, table.get(4000));
		assertNull(first.next);
		int count = 0;
		for (Object node : table) {
			assertSame(second, node);
			count++;
		}
		assertEquals(1, count);
	}

	@Test
	public void walksEveryNodeInBucketOrderEvenWhenTheReturnedNodeIsUnlinkedAndThenClears() {
		NodeHashTable table = new NodeHashTable(4);
		long[] keys = {3, 1, 5, 2, 6};
		for (long key : keys) {
			table.insert(new Node2(), key);
		}
		StringBuilder walk = new StringBuilder();
		for (Node2 node = table.getFirst(); node != null; node = table.getLast()) {
			walk.append(node.key).append(' ');
			node.unlink();
		}
		// Bucket 1 holds 5 then 1 (newest first), bucket 2 holds 6 then 2, bucket 3 holds 3.
		assertEquals("5 1 6 2 3 ", walk.toString());
		assertNull(table.getFirst());

		Node2 kept = new Node2();
		table.insert(kept, 7);
		table.insert(new Node2(), 8);
		table.clearAll();
		assertNull(table.getFirst());
		assertNull(table.findNode(7));
		assertNull(kept.next);
		assertFalse(table.iterator().hasNext());
	}
}
