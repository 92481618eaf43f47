/*
 * Tests NodeHashTable2 iteration. Nodes come out bucket by bucket in bucket order, and within a
 * bucket in insertion order, with empty buckets skipped. With 8 buckets, keys 1 and 9 share a
 * bucket, as do 7 and 15, which gives the order 1, 9, 4, 7, 15.
 */
package osrs;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class LinkedRingIteratorTest {

	@Test
	public void visitsEveryBucketInOrderSkippingEmptyOnes() {
		NodeHashTable2 table = new NodeHashTable2(8);
		// A fresh table has nothing to iterate.
		assertFalse(table.iterator().hasNext());
		Node2 k1 = new Node2();
		Node2 k9 = new Node2();
		Node2 k7 = new Node2();
		Node2 k4 = new Node2();
		Node2 k15 = new Node2();
		// Nodes are inserted out of key order to show that iteration follows buckets, not
		// insertion.
		table.put(k7, 7L);
		table.put(k1, 1L);
		table.put(k9, 9L); // same bucket as 1, after it
		table.put(k4, 4L);
		table.put(k15, 15L); // last bucket, after 7

		Iterator it = table.iterator();
		Node2[] expected = {k1, k9, k4, k7, k15};
		for (Node2 node : expected) {
			assertTrue(it.hasNext());
			assertSame(node, it.next());
		}
		assertFalse(it.hasNext());
		try {
			it.next();
			fail("next past the end");
		} catch (NoSuchElementException expected2) {
		}
	}
}
