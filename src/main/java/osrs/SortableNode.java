/*
 * Orders name entries by a single integer order field, so both the entry comparison and the
 * Nameable comparison sort by that one number.
 */
package osrs;

import net.runelite.api.Ignore;
import net.runelite.api.Nameable;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sk")
public class SortableNode extends NameEntry implements Ignore {
	@ObfuscatedGetter(
		intValue = -931746795
	)
	@ObfuscatedName("ab")
	int order;

	SortableNode() {
	}

	@ObfuscatedSignature(
		signature = "(Lsk;I)I",
		garbageValue = "277581574"
	)
	@ObfuscatedName("ab")
	int compareOrder(SortableNode other, int check) {
		// Ascending order: order 3 compared with 5 gives -2, so the first entry sorts ahead.
		return this.order - other.order;
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lsz;I)I",
		garbageValue = "1336181307"
	)
	public int compareEntry(NameEntry entry, int check) {
		// Both overrides cast their argument, so an entry of any other type throws
		// ClassCastException.
		return this.compareOrder((SortableNode)entry, 277581574);
	}

	@Override
	public int compareTo(Nameable nameable) {
		return this.compareOrder((SortableNode)nameable, 277581574);
	}
}
