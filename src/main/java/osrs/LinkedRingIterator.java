/*
 * Walks every node of a NodeHashTable2 bucket by bucket, each bucket being a circular list headed
 * by its own sentinel node. index is one past the bucket in progress, and lastNode is the next
 * node to return in it. When lastNode reaches that bucket's head, the walk moves on to the next
 * non-empty bucket.
 */
package osrs;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

class LinkedRingIterator implements Iterator {

	@ObfuscatedName("yj")
	@ObfuscatedSignature(
		signature = "Ltp;"
	)
	public Node2 lastNode;

	@ObfuscatedName("wi")
	public int index;

	@ObfuscatedName("yi")
	@ObfuscatedSignature(
		signature = "Lup;"
	)
	public final NodeHashTable2 ring;

	@ObfuscatedSignature(
		signature = "(Lup;)V"
	)
	public LinkedRingIterator(NodeHashTable2 ring) {
		this.ring = ring;
	}

	@Override
	public Object next() {
		return nextNode();
	}

	@Override
	public boolean hasNext() {
		// Nodes are still left in the current bucket while lastNode has not come back round to its
		// head.
		if (this.index > 0 && this.ring.buckets[this.index - 1] != this.lastNode) {
			return true;
		}

		for (int bucketIndex = this.index; bucketIndex < this.ring.bucketCount; ++bucketIndex) {
			Node2 bucket = this.ring.buckets[bucketIndex];
			// A bucket is empty when its head links to itself.
			if (bucket != bucket.getNextNode()) {
				return true;
			}
		}

		return false;
	}

	@ObfuscatedName("ta")
	@ObfuscatedSignature(
		signature = "()Ltp;"
	)
	public Node2 nextNode() {
		if (this.index > 0) {
			Node2 bucket = this.ring.buckets[this.index - 1];
			Node2 current = this.lastNode;
			if (bucket != current) {
				this.lastNode = current.getNextNode();
				return current;
			}
		}

		// Example: with buckets 0 and 1 empty and bucket 2 holding only node A, the loop leaves
		// index at 3, returns A and sets lastNode to A's successor, the bucket head, so the next
		// call moves past bucket 2.
		while (this.index < this.ring.bucketCount) {
			Node2 bucket = this.ring.buckets[this.index++];
			Node2 first = bucket.getNextNode();
			if (bucket != first) {
				this.lastNode = first.getNextNode();
				return first;
			}
		}

		throw new NoSuchElementException();
	}

}
