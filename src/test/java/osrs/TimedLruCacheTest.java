package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimedLruCacheTest {

	private static Object get(TimedLruCache cache, Object key) {
		return TimedLruCache.getEntry(cache, key, (short) 25885);
	}

	@Test
	public void evictsLeastRecentlyUsedEntryWhenFull() throws InterruptedException {
		TimedLruCache cache = new TimedLruCache(3, Mode.DEFAULT);
		// Each insert past the capacity must drop the oldest key, leaving the last three.
		for (int key = 0; key < 8; ++key) {
			assertNull(cache.put(key, key * 10, 1103185635));
			Thread.sleep(2);
		}
		for (int key = 0; key < 5; ++key) {
			assertNull("key " + key + " should be evicted", get(cache, key));
		}
		// Reading 5 counts as use, so 6 becomes the least recently used key and goes next.
		assertEquals(50, get(cache, 5));
		Thread.sleep(2);
		cache.put(8, 80, 1103185635);
		assertNull(get(cache, 6));
		assertEquals(70, get(cache, 7));
		assertEquals(50, get(cache, 5));
		assertEquals(80, get(cache, 8));
	}

	@Test
	public void putOnExistingKeyReplacesValueWithoutEvicting() {
		TimedLruCache cache = new TimedLruCache(2, Mode.DEFAULT);
		cache.put("a", 1, 1103185635);
		cache.put("b", 2, 1103185635);
		assertEquals(1, cache.put("a", 11, 1103185635));
		assertEquals(11, get(cache, "a"));
		assertEquals(2, get(cache, "b"));
		cache.clear((short) 11812);
		assertNull(get(cache, "a"));
		cache.put("c", 3, 1103185635);
		assertEquals(3, get(cache, "c"));
	}
}
