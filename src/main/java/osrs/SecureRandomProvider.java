/*
 * Produces a SecureRandom from a task started on a background thread at construction. getRandom
 * blocks on that task, isDone lets callers poll instead, and shutdown stops the executor. The
 * class also holds a cache loader, loadEntry, that builds MultiMapConfig objects on a miss.
 */
package osrs;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("da")
public class SecureRandomProvider {
   @ObfuscatedName("kt")
   @ObfuscatedSignature(
      signature = "[Lvc;"
   )
   static IndexedSprite[] cachedEntries;
   @ObfuscatedName("ve")
   @ObfuscatedSignature(
      signature = "Lor;"
   )
   static ResourceLoader2 instance;
   @ObfuscatedName("ab")
   ExecutorService executor = Executors.newSingleThreadExecutor();
   @ObfuscatedName("ay")
   Future future;

   SecureRandomProvider() {
      this.future = this.executor.submit(new NodeIterator());
   }

   @ObfuscatedName("ab")
   void shutdown(int garbageValue) {
      this.executor.shutdown();
      // ExecutorService.shutdown lets the submitted task finish, and future stays set, so
      // getRandom still works afterwards.
      this.executor = null;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-67",
      signature = "(B)Ljava/security/SecureRandom;"
   )
   SecureRandom getRandom(byte garbageValue) {
      try {
         // Future.get blocks until the task completes, and the result is cast to SecureRandom.
         return (SecureRandom)this.future.get();
      } catch (Exception e) {
         // Any failure, whether an interrupt, an error in the task or a bad cast, falls back to a
         // SecureRandom built here on the caller's thread.
         return HealthBarDefinition.createRandom(-1405993674);
      }
   }

   @ObfuscatedName("ay")
   boolean isDone(int garbageValue) {
      return this.future.isDone();
   }

   @ObfuscatedName("bv")
   @ObfuscatedSignature(
      signature = "(Lda;I)Z"
   )
   public static boolean isDone(SecureRandomProvider provider, int garbageValue) {
      return provider == null?provider.isDone(garbageValue):provider.future.isDone();
   }

   @ObfuscatedName("fb")
   @ObfuscatedSignature(
      signature = "(Lda;I)V"
   )
   public static void shutdown(SecureRandomProvider provider, int garbageValue) {
      if(provider == null) {
         provider.shutdown(garbageValue);
      } else {
         provider.executor.shutdown();
         provider.executor = null;
      }

   }

   @ObfuscatedName("pe")
   @ObfuscatedSignature(
      garbageValue = "-86",
      signature = "(IB)Lub;"
   )
   static MultiMapConfig loadEntry(int id, byte garbageValue) {
      LinkedCache cache = client.entryCache;
      long key = (long)id;
      // Entries are keyed by id widened to long, and the same object is returned for repeated ids.
      MultiMapConfig entry = (MultiMapConfig)LinkedCache.get(cache, key);
      if(entry == null) {
         // On a miss the entry is built from the current slot order, the loaded config and the
         // lookup for this id, then stored so later calls skip the loading.
         entry = new MultiMapConfig(SlotOrder.current, ConfigLoader.load(id, (byte) 6), EntityUpdater.lookup(id, 1399216084));
         client.entryCache.put(entry, key);
      }

      return entry;
   }
}
