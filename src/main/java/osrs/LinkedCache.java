package osrs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache of nodes by long key, holding at most capacity entries: a put over
 * capacity evicts the entry that was used longest ago. A get counts as a use.
 */
public final class LinkedCache {

	int capacity;

	final LinkedHashMap<Long, ListNode> entries;

	public LinkedCache(int capacity) {
		this.capacity = capacity;
		this.entries = new LinkedHashMap<Long, ListNode>(16, 0.75F, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, ListNode> eldest) {
				return this.size() > LinkedCache.this.capacity;
			}
		};
	}

	/** The node under the key, now the most recently used, or null. */
	public static ListNode get(LinkedCache cache, long key) {
		return cache.entries.get(key);
	}

	public static ListNode lookup(LinkedCache cache, long key) {
		return get(cache, key);
	}

	public static ListNode getEntry(LinkedCache cache, long key) {
		return get(cache, key);
	}

	/** Empties the cache. */
	public void clear() {
		this.entries.clear();
	}

	/** Drops the least recently used entry, if any. */
	public void evictOldest() {
		java.util.Iterator<Long> keys = this.entries.keySet().iterator();
		if (keys.hasNext()) {
			keys.next();
			keys.remove();
		}
	}

	/** Drops every entry beyond half the capacity, least recently used first. */
	public void flush() {
		java.util.Iterator<Long> keys = this.entries.keySet().iterator();
		while (this.entries.size() > this.capacity / 2 && keys.hasNext()) {
			keys.next();
			keys.remove();
		}
	}

	/** Sets a new capacity, evicting the least recently used entries that no longer fit. */
	public void resize(int capacity) {
		this.capacity = capacity;
		java.util.Iterator<Long> keys = this.entries.keySet().iterator();
		while (this.entries.size() > capacity && keys.hasNext()) {
			keys.next();
			keys.remove();
		}
	}

	/** Same as put. */
	public void add(ListNode node, long key) {
		this.put(node, key);
	}

	/** The node under the key, now the most recently used, or null. */
	public ListNode get(long key) {
		return this.entries.get(key);
	}

	/** Stores the node under the key, replacing any node there, and evicts over capacity. */
	public void put(ListNode node, long key) {
		this.entries.put(key, node);
	}

	/** Drops the node under the key, if any. */
	public void remove(long key) {
		this.entries.remove(key);
	}
}
