/*
 * A synchronized key-value cache. A HashMap finds CacheEntry objects by key, accessOrder keeps
 * them in comparator order, and expiryOrder ranks them for eviction when a capacity is set. put
 * and get first drop entries older than expiryMillis when one is set, then touch the entry, which
 * takes it out of the queues and reinserts it with fresh times. A capacity of -1 means unbounded,
 * with no expiryOrder and no settings needed.
 */
package osrs;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rz")
public final class TimedLruCache {

   @ObfuscatedName("ab")
   final Comparator comparator = new EntryComparator(this);
   @ObfuscatedGetter(
      longValue = -6976931928973997899L
   )
   @ObfuscatedName("ax")
   final long expiryMillis;
   @ObfuscatedGetter(
      intValue = 2006117503
   )
   @ObfuscatedName("am")
   final int capacity;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lrj;"
   )
   final Mode settings;
   @ObfuscatedName("ay")
   final Map lookup;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lqc;"
   )
   final SortedQueue accessOrder;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lqc;"
   )
   final SortedQueue expiryOrder;

   @ObfuscatedSignature(
      signature = "(JILrj;)V"
   )
   TimedLruCache(long expiryMillis, int capacity, Mode settings) {
      this.expiryMillis = expiryMillis;
      this.capacity = capacity;
      this.settings = settings;
      // An unbounded cache leaves expiryOrder null, so every use of expiryOrder must first check
      // hasCapacityLimit.
      if(capacity == -1) {
         this.lookup = new HashMap(64);
         this.accessOrder = new SortedQueue(64, this.comparator);
         this.expiryOrder = null;
      } else {
         // A bounded cache needs settings, because touchEntry reads settings.index.
         if(settings == null) {
            throw new IllegalArgumentException("");
         }

         this.lookup = new HashMap(capacity);
         this.accessOrder = new SortedQueue(capacity, this.comparator);
         this.expiryOrder = new SortedQueue(capacity);
      }

   }

   @ObfuscatedSignature(
      signature = "(ILrj;)V"
   )
   public TimedLruCache(int capacity, Mode settings) {
      this(-1L, capacity, settings);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "303832590",
      signature = "(I)Z"
   )
   boolean hasCapacityLimit(int check) {
      return this.capacity != -1;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "1103185635",
      signature = "(Ljava/lang/Object;Ljava/lang/Object;I)Ljava/lang/Object;"
   )
   public Object put(Object key, Object value, int check) {
      synchronized(this) {
         // Stale entries are dropped first, so they are neither updated nor counted against
         // capacity.
         if(this.expiryMillis != -1L) {
            expireEntriesOf(this, -1246962267);
         }

         CacheEntry entry = (CacheEntry)this.lookup.get(key);
         Object previous;
         // For an existing key, the value is replaced, the entry is touched, and the old value is
         // returned.
         if(entry != null) {
            previous = entry.value;
            entry.value = value;
            touchEntry(this, entry, false, (byte)-62);
            Object result = previous;
            return result;
         } else {
            // When the cache is full, the head of expiryOrder is evicted from all three
            // structures. For example, in mode 0 with A used before B at capacity 2, putting C
            // evicts A.
            if(this.hasCapacityLimit(303832590) && this.lookup.size() == this.capacity) {
               entry = (CacheEntry)this.expiryOrder.remove();
               this.lookup.remove(entry.key);
               this.accessOrder.remove(entry);
            }

            entry = new CacheEntry(value, key);
            this.lookup.put(key, entry);
            // isNew true skips the queue removal, since a new entry is in neither queue yet.
            touchEntry(this, entry, true, (byte)-42);
            return null;
         }
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      garbageValue = "11812",
      signature = "(S)V"
   )
   public void clear(short check) {
      synchronized(this) {
         this.lookup.clear();
         this.accessOrder.clear();
         // Guarded because expiryOrder is null when the cache is unbounded.
         if(this.hasCapacityLimit(303832590)) {
            this.expiryOrder.clear();
         }

      }
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(Lrc;ZB)V"
   )
   void touchNode(CacheEntry entry, boolean isNew, byte check) {
      if(!isNew) {
         this.accessOrder.remove(entry);
         if(!this.hasCapacityLimit(303832590)) {
            ;
         } else {
            if(check >= 0) {
               return;
            }

            if(!this.accessOrder.contains(entry)) {
               throw new IllegalStateException("");
            }
         }
      }

      entry.expiryTime = System.currentTimeMillis();
      if(this.hasCapacityLimit(303832590)) {
         switch(this.settings.index) {
         case 0:
            entry.accessTime *= -2463770422654000041L;
            break;
         case 1:
            entry.accessTime += -2463770422654000041L;
         }

         this.expiryOrder.add(entry);
      }

      this.expiryOrder.add(entry);
   }

   @ObfuscatedName("ax")
   void expireEntries(int check) {
      // Calling this on a cache without a time limit throws.
      if(this.expiryMillis == -1L) {
         throw new IllegalStateException("");
      } else {
         long cutoff = System.currentTimeMillis() - this.expiryMillis;

         while(!this.expiryOrder.isEmpty()) {
            CacheEntry entry = (CacheEntry)this.accessOrder.peek();
            if(entry.expiryTime >= cutoff) {
               return;
            } else {
               if(check != -1246962267) {
                  return;
               }

               this.lookup.remove(entry.key);
               this.expiryOrder.remove(entry);
               if(!this.hasCapacityLimit(303832590)) {
                  ;
               } else {
                  this.expiryOrder.contains(entry);
               }
            }
         }

      }
   }

   @ObfuscatedName("ay")
   public Object get(Object key, short check) {
      synchronized(this) {
         // Expiry runs before the lookup, so a stale key returns null.
         if(this.expiryMillis != -1L) {
            expireEntriesOf(this, -1246962267);
         }

         CacheEntry entry = (CacheEntry)this.lookup.get(key);
         if(entry == null) {
            return null;
         } else {
            // Touching refreshes accessTime, so an entry that is read often does not time out.
            touchEntry(this, entry, false, (byte)-63);
            Object value = entry.value;
            return value;
         }
      }
   }

   @ObfuscatedName("dc")
   @ObfuscatedSignature(
      signature = "(Lrz;I)V"
   )
   public static void expireEntriesOf(TimedLruCache cache, int check) {
      if(cache == null) {
         cache.expireEntries(check);
      } else {
         // Expiry requires a time limit, and -1 means none is set.
         if(cache.expiryMillis == -1L) {
            throw new IllegalStateException("");
         }

         // For example, with expiryMillis 5000 and now 100000, the cutoff is 95000, and heads with
         // accessTime below 95000 are removed.
         long cutoff = System.currentTimeMillis() - cache.expiryMillis;

         // Stops at the first head entry still inside the window, so only entries ahead of it in
         // accessOrder are dropped.
         while(!cache.accessOrder.isEmpty()) {
            CacheEntry entry = (CacheEntry)cache.accessOrder.peek();
            if(entry.accessTime >= cutoff) {
               return;
            } else {
               if(check != -1246962267) {
                  return;
               }

               // The entry is removed from the map and both queues, so no structure keeps a stale
               // reference.
               cache.lookup.remove(entry.key);
               cache.accessOrder.remove(entry);
               if(!cache.hasCapacityLimit(303832590)) {
                  ;
               } else {
                  cache.expiryOrder.remove(entry);
               }
            }
         }

      }
   }

   @ObfuscatedName("ge")
   @ObfuscatedSignature(
      signature = "(Lrz;Lrc;ZB)V"
   )
   public static void touchEntry(TimedLruCache cache, CacheEntry entry, boolean isNew, byte check) {
      if(cache == null) {
         cache.touchNode(entry, isNew, check);
      }

      // An existing entry is taken out of the queues before its times change, so that the
      // reinsertion below places it by its new values.
      if(!isNew) {
         cache.accessOrder.remove(entry);
         if(!cache.hasCapacityLimit(303832590)) {
            ;
         } else {
            if(check >= 0) {
               return;
            }

            // In a bounded cache an existing entry must be in expiryOrder, and a missing one
            // throws.
            if(!cache.expiryOrder.remove(entry)) {
               throw new IllegalStateException("");
            }
         }
      }

      entry.accessTime = System.currentTimeMillis();
      if(cache.hasCapacityLimit(303832590)) {
         switch(cache.settings.index) {
         // expiryTime orders eviction (CacheEntry.compareTo compares it as stored): the last use
         // in DEFAULT mode, a use count in ALT mode.
         case 0:
            entry.expiryTime = entry.accessTime;
            break;
         case 1:
            // Each touch adds one, so an entry touched three times ranks after one touched once,
            // given equal starting values.
            ++entry.expiryTime;
         }

         cache.expiryOrder.add(entry);
      }

      // Reinsertion into accessOrder happens for both bounded and unbounded caches.
      cache.accessOrder.add(entry);
   }

   @ObfuscatedName("su")
   @ObfuscatedSignature(
      signature = "(Lrz;Ljava/lang/Object;S)Ljava/lang/Object;"
   )
   public static Object getEntry(TimedLruCache cache, Object key, short check) {
      if(cache == null) {
         cache.get(key, check);
      }

      // This locks the cache object, the same monitor that the synchronized(this) blocks in put,
      // get and clear use.
      synchronized(cache) {
         if(cache.expiryMillis != -1L) {
            expireEntriesOf(cache, -1246962267);
         }

         CacheEntry entry = (CacheEntry)cache.lookup.get(key);
         if(entry == null) {
            return null;
         } else {
            touchEntry(cache, entry, false, (byte)-63);
            Object value = entry.value;
            return value;
         }
      }
   }
}
