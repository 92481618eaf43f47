/*
 * Wraps a DataStore that is loaded lazily behind a lock, and holds static client helpers. A
 * DeferredResource owns a LoaderHolder whose lock guards its store and cache. getValue waits for
 * that lock, and tryGetValue gives up at once if it is taken; both go through resolveValue, which
 * loads on first use. Among the static helpers, rebuildEntryList refills the shared PendingList
 * collections from a CharFilterAlpha list, and handleOpcode runs the friend, ignore and
 * friends-chat script opcodes against the ScriptStack stacks. containsClientEntry searches
 * client.entryIds.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cu")
public class DeferredResource extends Node2 {

   /**
    * Null when there is nothing to load. Only the constructors assign it, so the getters can read
    * it before taking the lock.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(signature = "Lbk;")
   LoaderHolder state = null;

   /**
    * Leaves state null, so isUnset returns true and both getters return null.
    */
   public DeferredResource() {
   }

   @ObfuscatedSignature(signature = "(Lcz;)V")
   DeferredResource(Globals globals) {
      // A null globals gives an unset resource rather than a holder with no source.
      if (globals != null) {
         this.state = new LoaderHolder(globals, (DataStore) null);
      }
   }

   @ObfuscatedSignature(signature = "(Lbq;)V")
   public DeferredResource(DataStore archive) {
      // Always builds a holder, even for a null archive, passing the archive as the second
      // LoaderHolder argument with no Globals.
      this.state = new LoaderHolder((Globals) null, archive);
   }

   @ObfuscatedName("ab")
   public boolean isUnset(int dummy) {
      // True only when there is no LoaderHolder; it does not report whether the value has been
      // loaded yet.
      return this.state == null;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(garbageValue = "-64951596", signature = "(I)Lbq;")
   public DataStore getValue(int dummy) {
      // Waits until the holder's lock is free. A caller that arrives after a successful load finds
      // store set and reuses it instead of loading again. Returns null when state is null.
      LoaderHolder loaderHolder = this.state;
      if (loaderHolder != null) {
         loaderHolder.lock.lock();
         try {
            return resolveValue(222757704);
         } finally {
            // Unlocking in finally releases the lock even when load throws.
            this.state.lock.unlock();
         }
      }
      return null;
   }

   // Loads the value on first access, then drops the loader.
   @ObfuscatedName("au")
   @ObfuscatedSignature(garbageValue = "-1344950932", signature = "(I)Lbq;")
   DataStore resolveValue(int dummy) {
      // Both callers in this class hold state.lock before entering, which keeps this check and the
      // load together; without the lock two threads could both see a null store and load twice.
      if (this.state.store == null) {
         // The cache is loaded with a null argument and then cleared, so later calls return store
         // directly and the holder no longer refers to the loader.
         this.state.store = this.state.cache.load((DataStore) null);
         this.state.cache = null;
      }
      return this.state.store;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(garbageValue = "35", signature = "(B)Lbq;")
   public DataStore tryGetValue(byte dummy) {
      LoaderHolder loaderHolder = this.state;
      // Returns null both when the resource is unset and when another thread holds the lock, so
      // null here does not mean the value is missing. Callers that must have the value use
      // getValue.
      if (loaderHolder == null || !loaderHolder.lock.tryLock()) {
         return null;
      }
      try {
         return resolveValue(-1344950932);
      } finally {
         this.state.lock.unlock();
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(garbageValue = "0", signature = "(Ljava/util/ArrayList;IIIIZB)V")
   public static void rebuildEntryList(ArrayList list, int screenX, int screenY, int screenW, int screenH, boolean isLoggedIn, byte dummy) {
      // An empty input list changes nothing, and the PendingList collections keep their old
      // contents. Otherwise primaryList and entries are rebuilt and, when any element qualifies,
      // entries becomes an ordered chain: a PlaceholderAction, a SongLoadTask over the shared
      // patch and sound banks, then the fade stage chosen below.
      if (!list.isEmpty()) {
         // primaryList and entries are rebuilt on every call. hiddenSlots is cleared only when
         // not logged in, so a logged-in call keeps the earlier hidden set.
         PendingList.primaryList.clear();
         PendingList.entries.clear();
         // configure gets the same isLoggedIn flag before any element is examined.
         ScriptPlayerLookup.configure(isLoggedIn, -315766189);
         if (!isLoggedIn) {
            PendingList.hiddenSlots.clear();
         }

         for (CharFilterAlpha charFilterAlpha : (ArrayList<CharFilterAlpha>) list) {
            // Elements with either id equal to -1 are skipped and appear in neither list.
            if (charFilterAlpha.groupId != -1 && charFilterAlpha.fileId != -1) {
               if (!isLoggedIn) {
                  // Accepted elements are recorded as hidden only when not logged in, matching the
                  // clear above. Every accepted element also goes to primaryList in input order.
                  PendingList.hiddenSlots.add(charFilterAlpha);
               }
               PendingList.primaryList.add(charFilterAlpha);
            }
         }

         // With no song left, entries stays empty and no layout is done.
         if (!PendingList.primaryList.isEmpty()) {
            // layout runs with the given screen rectangle only when at least one element was
            // accepted.
            RenderUtils.layout(screenX, screenY, screenW, screenH, (byte) 10);
            PendingList.entries.add(new PlaceholderAction((Task) null));
            PendingList.entries.add(new SongLoadTask((Task) null, PendingList.patchSource, PendingList.patchBank, PendingList.soundBank));
            ArrayList fadeInTasks = new ArrayList();
            // The fade-in task starts at 0 with the true flag and PendingList.fadeInSteps. It is
            // wrapped in a ModelLoader inside its own list so a ClientState can take it as a
            // group.
            fadeInTasks.add(new ModelLoader(new FadeInTask((Task) null, 0, true, PendingList.fadeInSteps)));
            // With no song to fade out, the fade-in delay and the fade-in group are added as two
            // separate top-level entries. Otherwise the delayed fade-in and the delayed fade-out
            // are nested inside a single group that runs them side by side.
            if (PendingList.secondaryList.isEmpty()) {
               PendingList.entries.add(new ActionEntry((Task) null, PendingList.fadeInDelay));
               PendingList.entries.add(new ClientState((Task) null, fadeInTasks));
            } else {
               ArrayList actionEntries = new ArrayList();
               actionEntries.add(new ActionEntry(new ClientState((Task) null, fadeInTasks), PendingList.fadeInDelay));
               // The fade-out branch wraps an OptionList over this fresh list in a FadeOutTask
               // that starts at 0 with the false flag and fadeOutSteps, delayed by fadeOutDelay.
               ArrayList options = ListUtils.newList(-468892939);
               actionEntries.add(new ActionEntry(new FadeOutTask(new OptionList((Task) null, options), 0, false, PendingList.fadeOutSteps), PendingList.fadeOutDelay));
               PendingList.entries.add(new ClientState((Task) null, actionEntries));
            }

         }
      }
   }

   // Handles the friend, ignore and friends-chat script opcodes; returns 2 for any other opcode.
   @ObfuscatedName("bc")
   @ObfuscatedSignature(garbageValue = "-1901155042", signature = "(ILdp;ZI)I")
   static int handleOpcode(int opcode, ScriptData scriptData, boolean isUser, int recursionDepth) {
      // Integer operands and results go through ScriptStack.intStack, with intStackPointer as the
      // next free slot (push post-increments, pop pre-decrements). Strings use
      // ScriptStack.stringStack with ObjectCacheHolder.counter as its pointer. Every handled
      // opcode returns 1 after leaving its results on those stacks.
      int result;
      if (opcode == 3600) {
         // Pushes -2 while loadState is 0, -1 while it is 1, and the friend count for any other
         // state.
         if (ElementComparator.sharedStream.loadState == 0) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = -2;
         } else if (ElementComparator.sharedStream.loadState == 1) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = ElementComparator.sharedStream.friends.size((byte) -44);
         }

         return 1;
      } else if (opcode == 3601) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         // Pops an index and always pushes two strings, the name and then the previous name. An
         // unloaded list or an out-of-range index pushes two empty strings; for example, index 5
         // with 3 friends gives two empty strings.
         if (ElementComparator.sharedStream.isLoaded((byte) 72) && result >= 0 && result < ElementComparator.sharedStream.friends.size((byte) -61)) {
            FriendEntry friendEntry = (FriendEntry) ElementComparator.sharedStream.friends.get(result, -967729882);
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = friendEntry.getNameText(-86141728);
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = friendEntry.getPrevNameText(2096673026);
         } else {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
         }

         return 1;
      } else if (opcode == 3602) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (ElementComparator.sharedStream.isLoaded((byte) -2) && result >= 0 && result < ElementComparator.sharedStream.friends.size((byte) 73)) {
            // The fallback pushes 0, which is the same value pushed for a real entry whose
            // sequence is 0.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = ((ChatPlayerEntry) ElementComparator.sharedStream.friends.get(result, -967729882)).sequence;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3603) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (ElementComparator.sharedStream.isLoaded((byte) 1) && result >= 0 && result < ElementComparator.sharedStream.friends.size((byte) 102)) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = ((ChatPlayerEntry) ElementComparator.sharedStream.friends.get(result, -967729882)).world;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3604) {
         // The string and the int come from separate stacks; the string is popped first because
         // Java evaluates arguments left to right.
         RenderUtils.setValue(ScriptStack.stringStack[--ObjectCacheHolder.counter], ScriptStack.intStack[--ScriptStack.intStackPointer], -2061956312);
         return 1;
      } else if (opcode == 3605) {
         String stringOperand = ScriptStack.stringStack[--ObjectCacheHolder.counter];
         ElementComparator.sharedStream.addFriend(stringOperand, 1919515465);
         return 1;
      } else if (opcode == 3606) {
         String stringOperand = ScriptStack.stringStack[--ObjectCacheHolder.counter];
         ElementComparator.sharedStream.removeFriend(stringOperand, (byte) 107);
         return 1;
      } else if (opcode == 3607) {
         String stringOperand = ScriptStack.stringStack[--ObjectCacheHolder.counter];
         ElementComparator.sharedStream.addIgnore(stringOperand, 125396245);
         return 1;
      } else if (opcode == 3608) {
         String stringOperand = ScriptStack.stringStack[--ObjectCacheHolder.counter];
         ElementComparator.sharedStream.removeIgnore(stringOperand, true, (byte) -127);
         return 1;
      } else if (opcode == 3609) {
         String stringOperand = ScriptStack.stringStack[--ObjectCacheHolder.counter];
         // The tag-stripped name is wrapped in a CacheEntry2 with AmbientSound.sharedCache before
         // the lookup, and the answer is pushed as 1 or 0.
         stringOperand = BitReader.stripLeadingTag(stringOperand, 1903757743);
         ScriptStack.intStack[ScriptStack.intStackPointer++] = ElementComparator.sharedStream.isFriend(new CacheEntry2(stringOperand, AmbientSound.sharedCache), false, (byte) 21) ? 1 : 0;
         return 1;
      } else if (opcode == 3611) {
         // Opcodes 3611 to 3627 read FriendsChatHolder.current and push an empty string or 0 when
         // it is null.
         if (FriendsChatHolder.current != null) {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = FriendsChatHolder.current.name;
         } else {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
         }

         return 1;
      } else if (opcode == 3612) {
         if (FriendsChatHolder.current != null) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = FriendsChatHolder.current.size((byte) -3);
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3613) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (FriendsChatHolder.current != null && result < FriendsChatHolder.current.size((byte) -8)) {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = FriendsChatHolder.current.get(result, -967729882).getNameRef(-394111872).getText((byte) -92);
         } else {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
         }

         return 1;
      } else if (opcode == 3614) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (FriendsChatHolder.current != null && result < FriendsChatHolder.current.size((byte) -13)) {
            // 3614 gets the world through ChatPlayerEntry.getWorldOf, while 3615 reads the world
            // field directly.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = ChatPlayerEntry.getWorldOf((ChatPlayerEntry) FriendsChatHolder.current.get(result, -967729882), (byte) -32);
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3615) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (FriendsChatHolder.current != null && result < FriendsChatHolder.current.size((byte) 89)) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = ((ChatPlayerEntry) FriendsChatHolder.current.get(result, -967729882)).world;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3616) {
         // The cast widens the kick rank byte to int. Pushes 0 when there is no friends chat.
         ScriptStack.intStack[ScriptStack.intStackPointer++] = FriendsChatHolder.current != null ? (int) FriendsChatHolder.current.rank : 0;
         return 1;
      } else if (opcode == 3617) {
         ClientUtils.process(ScriptStack.stringStack[--ObjectCacheHolder.counter], (byte) -15);
         return 1;
      } else if (opcode == 3618) {
         ScriptStack.intStack[ScriptStack.intStackPointer++] = FriendsChatHolder.current != null ? FriendsChatHolder.current.myRank : 0;
         return 1;
      } else if (opcode == 3619) {
         RenderUtils.setTitle(ScriptStack.stringStack[--ObjectCacheHolder.counter], (byte) 10);
         return 1;
      } else if (opcode == 3620) {
         ClientConfig.reload(129448635);
         return 1;
      } else if (opcode == 3621) {
         // Unlike 3600, this pushes -1 for an unloaded list and never -2.
         if (!ElementComparator.sharedStream.isLoaded((byte) -35)) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = ElementComparator.sharedStream.ignores.size((byte) -43);
         }

         return 1;
      } else if (opcode == 3622) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (ElementComparator.sharedStream.isLoaded((byte) 18) && result >= 0 && result < ElementComparator.sharedStream.ignores.size((byte) 76)) {
            SortableNode ignorePlayerEntry = (SortableNode) ElementComparator.sharedStream.ignores.get(result, -967729882);
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = ignorePlayerEntry.getNameText(-1836096272);
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = ignorePlayerEntry.getPrevNameText(1594159378);
         } else {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
         }

         return 1;
      } else if (opcode == 3623) {
         String stringOperand = ScriptStack.stringStack[--ObjectCacheHolder.counter];
         stringOperand = BitReader.stripLeadingTag(stringOperand, 529618124);
         ScriptStack.intStack[ScriptStack.intStackPointer++] = FriendManager.containsIgnore(ElementComparator.sharedStream, new CacheEntry2(stringOperand, AmbientSound.sharedCache), -387845699) ? 1 : 0;
         return 1;
      } else if (opcode == 3624) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         // Pushes 1 only when the member's name reference equals the local player's usernameKey.
         if (FriendsChatHolder.current != null && result < FriendsChatHolder.current.size((byte) 27) && FriendsChatHolder.current.get(result, -967729882).getNameRef(-394111872).equals(LocalPlayerHolder.localPlayer.usernameKey)) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 1;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3625) {
         if (FriendsChatHolder.current != null && FriendsChatHolder.current.owner != null) {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = FriendsChatHolder.current.owner;
         } else {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
         }

         return 1;
      } else if (opcode == 3626) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (FriendsChatHolder.current != null && result < FriendsChatHolder.current.size((byte) -45) && FriendsChatUser.checkFlag((FriendsChatUser) FriendsChatHolder.current.get(result, -967729882), 1498578419)) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 1;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3627) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         if (FriendsChatHolder.current != null && result < FriendsChatHolder.current.size((byte) 57) && ((FriendsChatUser) FriendsChatHolder.current.get(result, -967729882)).isFlagged((byte) 2)) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 1;
         } else {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
         }

         return 1;
      } else if (opcode == 3628) {
         // Opcodes 3628 to 3639 drive the friends container through clear, add and reset. Each add
         // opcode pops an int and passes true only when it equals 1, so 2 or -1 both become false.
         ElementComparator.sharedStream.friends.clear(-95599341);
         return 1;
      } else if (opcode == 3629) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpA(result2), -917552619);
         return 1;
      } else if (opcode == 3630) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpB(result2), -2076796947);
         return 1;
      } else if (opcode == 3631) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new Timer(result2), -1376784210);
         return 1;
      } else if (opcode == 3632) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpC(result2), 838730451);
         return 1;
      } else if (opcode == 3633) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpD(result2), 247216935);
         return 1;
      } else if (opcode == 3634) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new RenderUtils(result2), -388735322);
         return 1;
      } else if (opcode == 3635) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpE(result2), -1481703552);
         return 1;
      } else if (opcode == 3636) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new PlayerComparator(result2), -627249504);
         return 1;
      } else if (opcode == 3637) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpF(result2), 591725900);
         return 1;
      } else if (opcode == 3638) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.friends.add(new BoolOpG(result2), -1743250871);
         return 1;
      } else if (opcode == 3639) {
         ElementComparator.sharedStream.friends.reset((byte) 0);
         return 1;
      } else if (opcode == 3640) {
         // Opcodes 3640 to 3643 follow the same pattern for ignores, with only the BoolOpA and
         // BoolOpB variants.
         ElementComparator.sharedStream.ignores.clear(-95599341);
         return 1;
      } else if (opcode == 3641) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.ignores.add(new BoolOpA(result2), -1619384117);
         return 1;
      } else if (opcode == 3642) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         ElementComparator.sharedStream.ignores.add(new BoolOpB(result2), 1825489736);
         return 1;
      } else if (opcode == 3643) {
         ElementComparator.sharedStream.ignores.reset((byte) 0);
         return 1;
      } else if (opcode == 3644) {
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.clear(-95599341);
         }

         return 1;
      } else if (opcode == 3645) {
         // The operand is popped before the null check, so the int stack stays balanced even when
         // there is no friends chat.
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpA(result2), 1652444560);
         }

         return 1;
      } else if (opcode == 3646) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpB(result2), -185379626);
         }

         return 1;
      } else if (opcode == 3647) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new Timer(result2), -785092357);
         }

         return 1;
      } else if (opcode == 3648) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpC(result2), -1480241325);
         }

         return 1;
      } else if (opcode == 3649) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpD(result2), 335152819);
         }

         return 1;
      } else if (opcode == 3650) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new RenderUtils(result2), -1131807773);
         }

         return 1;
      } else if (opcode == 3651) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpE(result2), 1583007046);
         }

         return 1;
      } else if (opcode == 3652) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new PlayerComparator(result2), 491684566);
         }

         return 1;
      } else if (opcode == 3653) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpF(result2), 1700875169);
         }

         return 1;
      } else if (opcode == 3654) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpG(result2), -1860748091);
         }

         return 1;
      } else if (opcode == 3655) {
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.reset((byte) 0);
         }

         return 1;
      } else if (opcode == 3656) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         // 3656 and 3657 add BoolOpH to the friends container and to the friends chat in the same
         // way as the opcodes above.
         ElementComparator.sharedStream.friends.add(new BoolOpH(result2), 1868985481);
         return 1;
      } else if (opcode == 3657) {
         result = ScriptStack.intStack[--ScriptStack.intStackPointer];
         boolean result2 = result == 1;
         if (FriendsChatHolder.current != null) {
            FriendsChatHolder.current.add(new BoolOpH(result2), -372991324);
         }

         return 1;
      } else {
         // 2 tells the caller that this handler did not recognise the opcode.
         return 2;
      }
   }

   @ObfuscatedName("mi")
   @ObfuscatedSignature(signature = "(Lcu;I)Z")
   public static boolean isStateEmpty(DeferredResource deferredResource, int dummy) {
      if (deferredResource == null) {
         deferredResource.isUnset(dummy);
      }
      return deferredResource.state == null;
   }

   @ObfuscatedName("ni")
   @ObfuscatedSignature(garbageValue = "1335491606", signature = "(II)Z")
   static boolean containsClientEntry(int nodeId, int dummy) {
      // Scans the first client.entryCount ids in order and stops at the first match; a count of 0
      // gives false.
      for (int index = 0; index < client.entryCount; index++) {
         if (client.entryIds[index] == nodeId) {
            return true;
         }
      }
      return false;
   }

}
