package osrs;

/**
 * One value of a TimedLruCache with its key and the times it was last used and is due to expire.
 * Entries order by expiryTime, earliest first; EntryComparator orders them by priority.
 */
public class CacheEntry implements Comparable {

	Object value;

	final Object key;

	long accessTime;

	long expiryTime;

	long priority;

	long minPriority;

	CacheEntry(Object value, Object key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public int compareTo(Object other) {
		return Long.compare(this.expiryTime, ((CacheEntry) other).expiryTime);
	}
}
