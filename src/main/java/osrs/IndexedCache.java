/*
 * Loads entries from an archive one group at a time and serves them by a packed id: the upper 16
 * bits pick the group and the lower 16 bits pick the file. On a miss, lookupEntry calls loadGroup.
 * loadGroup decodes each file of the group from indexMain, then decodes extra data from indexExtra
 * and records its key in groupsByKey. Per-group loaded flags live in the static
 * ScriptNpcLookup.groupLoaded array; the constructor sizes it and loadGroup and unloadGroup update
 * it. Static helpers cache async model loaders by id and clear an instance's LinkedCaches.
 */
package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nw")
public class IndexedCache {
   /**
    * Maps each entry's lookupKey to its group number. An entry is added only when its extra data
    * decodes, and a repeated key overwrites the earlier group.
    */
   @ObfuscatedName("ac")
   Map groupsByKey = new HashMap();
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   LinkedCache itemCache = new LinkedCache(50);
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   LinkedCache modelCache = new LinkedCache(200);
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   LinkedCache tinyCache = new LinkedCache(8);
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   LinkedCache mediumCache = new LinkedCache(20);
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "Lrz;"
   )
   TimedLruCache timedCache;
   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "Lrz;"
   )
   TimedLruCache altTimedCache;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   Archive indexMain;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   Archive indexSecond;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   Archive indexThird;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   Archive indexFourth;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   Archive indexExtra;
   /**
    * Indexed as entries[group][file]. A group's row stays null until loadGroup fills it, and the
    * outer length is the group count read in the constructor.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "[[Lnq;"
   )
   public Widget2[][] entries;

   @ObfuscatedSignature(
      signature = "(Lob;Lob;Lob;Lob;Lob;)V"
   )
   public IndexedCache(Archive indexMain, Archive indexSecond, Archive indexThird, Archive indexFourth, Archive indexExtra) {
      // The timed caches are built before the null check, so they exist even when no archives are
      // given.
      this.timedCache = new TimedLruCache(10, Mode.DEFAULT);
      this.altTimedCache = new TimedLruCache(10, Mode.DEFAULT);
      // With a null indexMain, groupCount stays 0, so entries is empty and every lookupEntry
      // returns null.
      int groupCount = 0;
      if (null != indexMain) {
         this.indexMain = indexMain;
         this.indexSecond = indexSecond;
         this.indexThird = indexThird;
         this.indexFourth = indexFourth;
         this.indexExtra = indexExtra;
         groupCount = indexMain.getGroupCount(1903008463);
      }

      this.entries = new Widget2[groupCount][];
      // The loaded flags are a static array, so constructing another IndexedCache replaces the
      // flags that every instance reads.
      ScriptNpcLookup.groupLoaded = new boolean[groupCount];
   }

   @ObfuscatedName("xz")
   @ObfuscatedSignature(
      signature = "(I)Lnq;"
   )
   public Widget2 getEntry(int id) {
      return this.lookupEntry(id, (byte)-78);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-4",
      signature = "(IB)Lnq;"
   )
   public Widget2 lookupEntry(int id, byte unused) {
      // For example, id 0x00050003 gives group 5 and child 3. A negative id gives a negative group
      // and returns null.
      int group = id >> 16;
      int child = id & '\uffff';
      if (group < 0 || group >= this.entries.length) return null;

      Widget2[] widgets = this.entries[group];
      // A missing row, an out-of-range child or an empty slot triggers a load attempt. After a
      // successful load the slot can still be null if that file had no data, and then null is
      // returned.
      if (widgets == null || child < 0 || child >= widgets.length || widgets[child] == null) {
         boolean success = this.loadGroup(group, -419987249);
         if (!success) return null;
         widgets = this.entries[group];
      }

      if (widgets != null && child >= 0 && child < widgets.length) {
         return widgets[child];
      } else return null;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-419987249",
      signature = "(II)Z"
   )
   public boolean loadGroup(int group, int unused) {
      // Once a group is flagged, this returns at once without touching its slots, so slots that
      // failed to decode stay null until unloadGroup clears the flag.
      if (ScriptNpcLookup.groupLoaded[group]) return true;
      boolean ready = this.indexMain.isGroupReady(group, -964348644);
      // Nothing is flagged when the archive group is not ready, so a later call retries.
      if (!ready) return false;

      int fileCount = Archive.getFileCount(this.indexMain, group, (byte)23);
      // A group with zero files counts as loaded but gets no row, so lookups in it keep returning
      // null.
      if (fileCount == 0) {
         ScriptNpcLookup.groupLoaded[group] = true;
         return true;
      } else {
         if (this.entries[group] == null) {
            this.entries[group] = new Widget2[fileCount];
         }

         for(int file = 0; file < fileCount; ++file) {
            // Only empty slots are decoded, so filled entries are never decoded a second time.
            if (this.entries[group][file] == null) {
               byte[] data = this.indexMain.getFile(group, file, 385915799);
               if (data != null) {
                  this.entries[group][file] = new Widget2();
                  // This uses the same packing as lookupEntry: group 5, file 3 gives 327683.
                  this.entries[group][file].id = (group << 16) + file;
                  // A leading -1 byte marks the versioned format.
                  if (data[0] == -1) {
                     this.entries[group][file].decodeVersioned(new Buffer3(data), -1057356070);
                  }
                  else {
                     this.entries[group][file].decodeLegacy(new Buffer3(data), (byte)-54);
                  }

                  if (null != this.indexExtra) {
                     data = this.indexExtra.getFile(group, file, 1089133600);
                     if (data != null && data.length > 0) {
                        this.entries[group][file].decodeExtra(new Buffer3(data), 746756347);
                        this.groupsByKey.put(this.entries[group][file].lookupKey, group);
                     }
                  }
               }
            }
         }

         // The group is flagged as loaded even when some files returned null data.
         ScriptNpcLookup.groupLoaded[group] = true;
         return true;
      }
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "279297003",
      signature = "(II)V"
   )
   public void unloadGroup(int group, int unused) {
      // Group -1 is ignored. The flag is cleared only when the row existed, so a zero-file group
      // stays flagged.
      if (group != -1 && ScriptNpcLookup.groupLoaded[group]) {
         this.indexMain.clearGroup(group, -394395657);
         if (this.entries[group] != null) {
            for(int i = 0; i < this.entries[group].length; ++i) {
               if (this.entries[group][i] != null) {
                  this.entries[group][i] = null;
               }
            }

            this.entries[group] = null;
            ScriptNpcLookup.groupLoaded[group] = false;
         }
      }

   }

   @ObfuscatedName("ax")
   public void clearCaches(int unused) {
      this.tinyCache.flush();
      this.tinyCache.evictOldest();
      this.tinyCache.evictOldest();
      this.modelCache.evictOldest();
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(IIB)Lnq;"
   )
   public Widget2 getSubEntry(int id, int childIndex, byte unused) {
      // A childIndex of -1 returns the entry itself. Otherwise the result is that element of its
      // children, or null when the entry or children is missing or the index is too large.
      // childIndex must be -1 or non-negative.
      Widget2 widget = this.lookupEntry(id, (byte)-79);
      return childIndex == -1 ? widget : (widget != null && widget.children != null && childIndex < widget.children.length ? widget.children[childIndex] : null);
   }

   @ObfuscatedName("bb")
   public boolean ensureGroupLoaded(int group) {
      return this.loadGroup(group, -1228916395);
   }

   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      garbageValue = "-982761048",
      signature = "(II)Lfq;"
   )
   public static AsyncModelLoader getCachedDefinition(int id, int unused) {
      // Looks up SequenceDefinition.loaderCache by id. On a miss it loads through
      // ObjectDefinition.loadAsyncModel and stores only non-null results, so a failed load is
      // tried again on the next call.
      AsyncModelLoader loader = (AsyncModelLoader)LinkedCache.get(SequenceDefinition.loaderCache, (long)id);
      if (loader != null) {
         return loader;
      } else {
         loader = ObjectDefinition.loadAsyncModel(SequenceDefinition.definitionArchive, MemberDelta.modelArchive, id, false, -1108878878);
         if (loader != null) {
            SequenceDefinition.loaderCache.put(loader, (long)id);
         }

         return loader;
      }
   }

   @ObfuscatedName("bg")
   @ObfuscatedSignature(
      signature = "(Lnw;I)V"
   )
   public static void clearAllCaches(IndexedCache cache, int unused) {
      if (cache == null) {
         cache.clearCaches(unused);
      }

      // All four LinkedCaches are cleared; the two timed caches are left as they are.
      cache.modelCache.clear();
      cache.itemCache.clear();
      cache.mediumCache.clear();
      cache.tinyCache.clear();
   }

   @ObfuscatedName("fa")
   @ObfuscatedSignature(
      signature = "(Lnw;IIB)Lnq;"
   )
   public static Widget2 getSubEntryOf(IndexedCache cache, int id, int childIndex, byte unused) {
      if (cache == null) {
         cache.getSubEntry(id, id, unused);
      }

      // Uses the same child selection as getSubEntry.
      Widget2 widget = cache.lookupEntry(id, (byte)-79);
      return childIndex == -1 ? widget : (widget != null && widget.children != null && childIndex < widget.children.length ? widget.children[childIndex] : null);
   }

   @ObfuscatedName("jn")
   @ObfuscatedSignature(
      garbageValue = "1111421761",
      signature = "(I)Lpr;"
   )
   public static CircularNodeList getNodeQueue(int unused) {
      return client.nodeQueue;
   }

	/** The client, which runs script events (see client.dispatch). */
	static client getClientRoot(int garbage) {
		return AnimatedObject.gameClient;
	}
}
