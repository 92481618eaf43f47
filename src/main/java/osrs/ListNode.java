/*
 * A doubly linked list node that carries a long key. It has three identical ways to take itself
 * out of its list, and remove() delegates to one of them, detach.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ta")
public class ListNode extends Node2 {
	@ObfuscatedName("er")
	@ObfuscatedSignature(signature = "Lta;")
	public ListNode prev;

	@ObfuscatedName("ek")
	@ObfuscatedSignature(signature = "Lta;")
	public ListNode next;

	@ObfuscatedName("em")
	public long key;

	@ObfuscatedName("xi")
	@ObfuscatedSignature(signature = "()Lta;")
	public ListNode getPrev() {
		return prev;
	}

	@ObfuscatedName("jb")
	public void unlink() {
		// A non-null next marks the node as linked, and prev is then taken to be non-null as well.
		// Both neighbours are joined to each other and the node's own links are cleared, so a
		// second call does nothing.
		if (next != null) {
			next.prev = prev;
			prev.next = next;
			prev = null;
			next = null;
		}
	}

	@ObfuscatedName("jd")
	public void detach() {
		if (next != null) {
			next.prev = prev;
			prev.next = next;
			prev = null;
			next = null;
		}
	}

	@ObfuscatedName("je")
	public void removeFromList() {
		if (this.next != null) {
			this.next.prev = this.prev;
			this.prev.next = this.next;
			this.prev = null;
			this.next = null;
		}
	}

	@ObfuscatedName("uv")
	public void remove() {
		this.detach();
	}

	@ObfuscatedName("zd")
	@ObfuscatedSignature(signature = "(Lqf;Lqf;)V")
	public static void linkAfter(Alerts first, Alerts second) {
		if (first == null) {
			first.clear();
		}

		// All the work is done by first.addAll, which receives second.
		first.addAll(second, (byte) 18);
	}
}
