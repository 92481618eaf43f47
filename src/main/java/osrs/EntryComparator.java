/*
 * EntryComparator orders CacheEntry objects for a TimedLruCache through compare, which delegates
 * to compareEntries. Entries with a lower priority sort first; equal priorities give 0.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rh")
class EntryComparator implements Comparator {
	
	@ObfuscatedSignature(signature = "Lrz;")
	final TimedLruCache outer;

	@ObfuscatedSignature(signature = "(Lrz;)V")
	EntryComparator(TimedLruCache cache) {
		this.outer = cache;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(Lrc;Lrc;I)I")
	int compareWith(CacheEntry first, CacheEntry second, int garbage) {
		// This path compares the first entry's minPriority against the second entry's priority on
		// the less-than branch.
		return first.priority > second.priority ? 1 : (first.minPriority < second.priority ? -1 : 0);
	}
	
	@Override
	public int compare(Object one, Object two) {
		return compareEntries(this, (CacheEntry) one, (CacheEntry) two, -1552630741);
	}	
	
	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}	
	
	@ObfuscatedName("mv")
	@ObfuscatedSignature(signature = "(Lrh;Lrc;Lrc;I)I")
	public static int compareEntries(EntryComparator first, CacheEntry left, CacheEntry right, int garbage) {
		if (first == null) {
			return first.compareWith(left, left, garbage);
		} else {
			// The result is ascending by priority; for example, priorities 3 and 5 give -1, so the
			// entry with priority 3 comes first.
			return left.priority > right.priority ? 1 : (left.priority < right.priority ? -1 : 0);
	    }
	}
}
