/*
 * Walks a NodeDeque from the node after its sentinel until it wraps back to the sentinel, casting
 * each node to PendingLoginEntry. remove unlinks the node most recently returned.
 */
package osrs;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

class LinkedListIterator implements Iterator {

	@ObfuscatedName("zm")
	@ObfuscatedSignature(
		signature = "Lpo;"
	)
	public final NodeDeque list;

	@ObfuscatedName("gc")
	@ObfuscatedSignature(
		signature = "Lth;"
	)
	public DequeNode nextEntry;

	@ObfuscatedSignature(
		signature = "(Lpo;)V"
	)
	public LinkedListIterator(NodeDeque list) {
		this.list = list;
		// For an empty deque the sentinel links to itself, so nextEntry starts on the sentinel and
		// hasNext is false at once.
		this.nextEntry = list.sentinel.getNext();
	}

	@ObfuscatedName("kn")
	@ObfuscatedSignature(
		signature = "()Lsq;"
	)
	public PendingLoginEntry nextElement() {
		DequeNode sentinel = this.list.sentinel;
		DequeNode current = this.nextEntry;
		if (sentinel == current) {
			throw new NoSuchElementException();
		} else {
			PendingLoginEntry entry = (PendingLoginEntry) current;
			// Moving ahead before returning lets remove find the returned node as nextEntry's
			// previous.
			this.nextEntry = current.getNext();
			return entry;
		}
	}

	@Override
	public Object next() {
		return this.nextElement();
	}

	@Override
	public boolean hasNext() {
		return this.list.sentinel != this.nextEntry;
	}

	@Override
	public void remove() {
		DequeNode previous = this.nextEntry.getPrevious();
		// Before the first next call the previous node is the sentinel, and that case is rejected.
		if (previous == this.list.sentinel) {
			throw new IllegalStateException();
		} else {
			previous.unlink();
		}
	}
}
