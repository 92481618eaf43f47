package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeHashTable2Test {

	@Test
	public void findsByKeyTheOldestOfDuplicatesAndKeepsThemAll() {
		NodeHashTable2 table = new NodeHashTable2(8);
		Node2 older = new Node2();
		Node2 newer = new Node2();
		Node2 sameBucket = new Node2();
		Node2 wide = new Node2();
		table.put(older, 10);
		table.put(newer, 10);
		table.insert(sameBucket, 2); // 10 & 7 == 2
		table.insertNode(wide, 0x00A10000_0000000FL);

		assertSame(older, table.get(10));
		assertSame(older, table.find(10));
		assertSame(sameBucket, table.findNode(2));
		assertSame(wide, table.getNode(0x00A10000_0000000FL));
		assertNull(table.findNode(0x0000000FL));
		assertNull(table.findNode(18));
		assertEquals(4, table.size());

		// Re-inserting a linked node moves it to its new key.
		table.insert(older, 3);
		assertSame(newer, table.findNode(10));
		assertSame(older, table.findNode(3));
		assertEquals(4, table.size());
	}

	@Test
	public void walkSurvivesUnlinkingTheReturnedNode() {
		// Closing an interface walks the table and unlinks the matching nodes as it goes.
		NodeHashTable2 table = new NodeHashTable2(4);
		for (long key : new long[] {1, 5, 9, 2, 7}) {
			table.insert(new Node2(), key);
		}
		StringBuilder walk = new StringBuilder();
		for (Node2 node = table.first(); node != null; node = table.nextNode()) {
			walk.append(node.key).append(' ');
			if (node.key != 2) {
				node.unlink();
			}
		}
		// Bucket 1 in insertion order, then bucket 2, then bucket 3.
		assertEquals("1 5 9 2 7 ", walk.toString());
		assertEquals(1, table.size());
		assertSame(table.findNode(2), table.first());
		assertNull(table.nextNodeCopy());
	}
}
