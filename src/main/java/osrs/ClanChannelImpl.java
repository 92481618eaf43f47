/*
 * Holds one clan channel's state as decoded from a server buffer: its name, talk and kick ranks, a
 * timestamp, a key and a list of member entries. The constructor decodes everything through
 * readChannel, where a header flag value decides which optional parts each member record carries.
 * Adding or removing a member drops the cached name order, which buildSortedIndices rebuilds
 * lazily and findMember binary-searches. Joins and leaves are posted as events through the game
 * client's callbacks, and a leave is posted before its entry is removed. Unrelated static helpers
 * split a sleep and process a menu entry once its asset group loads.
 */
package osrs;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Members stay in arrival order in members; the name-sorted view exists only as the index array
 * sortedIndices.
 */
@ObfuscatedName("gx")
public class ClanChannelImpl extends Node2 implements ClanChannel {

   /**
    * Positions into members ordered by decoded name; null means stale, and every change to members
    * must reset it to null.
    */
   @ObfuscatedName("au")
   int[] sortedIndices;
   /**
    * Only assigned when the decoded member count is positive; otherwise it stays null.
    */
   @ObfuscatedName("an")
   public List members;
   @ObfuscatedGetter(
      longValue = -1089954146771115783L
   )
   @ObfuscatedName("ax")
   public long timestamp;
   // The channel's key as the server sends it (first of the two longs in the header).
   long nodeKey;
   @ObfuscatedName("am")
   public byte kickRank;
   /**
    * When set, each member record starts with a long that is read and discarded.
    */
   @ObfuscatedName("ab")
   boolean hasExtraInfo;
   @ObfuscatedName("ac")
   public byte talkRank;
   @ObfuscatedName("ao")
   public String channelName = null;
   /**
    * Starts true, and readChannel only ever sets it, so no code here clears it.
    */
   @ObfuscatedName("ay")
   boolean displayNamesEnabled = true;

   static {
      new BitSet(65536);
   }

   @ObfuscatedSignature(
      signature = "(Lvg;)V"
   )
   public ClanChannelImpl(Buffer3 buffer) {
      this.readChannel(buffer, 1352060343);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "331745613",
      signature = "(I)[I"
   )
   public int[] buildSortedIndices(int unused) {
      // Rebuilt only after invalidation; repeated calls return the same array instance, so callers
      // must not modify it.
      if(this.sortedIndices == null) {
         String[] names = new String[this.members.size()];
         this.sortedIndices = new int[this.members.size()];

         for(int index = 0; index < this.members.size(); ++index) {
            // The sort key is the decoded form from each entry's name holder, the same form
            // findMember builds for its search key.
            names[index] = ((ClanChannelEntry)this.members.get(index)).nameHolder.decode();
            this.sortedIndices[index] = index;
         }

         // Orders names and moves sortedIndices along with them; findMember's binary search needs
         // this to be ascending by String.compareTo, e.g. names [c, a, b] give [1, 2, 0].
         Client2.sortByKeys(names, this.sortedIndices, (byte)11);
      }

      return this.sortedIndices;
   }

   @ObfuscatedName("an")
   void removeMember(int index, int unused) {
      // The leave event goes first because postMemberLeft reads the entry at index from the list.
      this.postMemberLeft(index);
      this.members.remove(index);
      // Entries after the removed one shift down by one, so the cached order no longer matches.
      this.sortedIndices = null;
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      garbageValue = "1352060343",
      signature = "(Lvg;I)V"
   )
   void readChannel(Buffer3 buffer, int unused) {
      // Flag value 1 adds an extra long per member, 2 enables names, and 4 means an explicit
      // format version follows; without 4 the version is 2.
      int flags = Buffer3.readFlags(buffer, -1828805683);
      if((flags & 1) != 0) {
         this.hasExtraInfo = true;
      }

      if((flags & 2) != 0) {
         this.displayNamesEnabled = true;
      }

      int version = 2;
      if((flags & 4) != 0) {
         version = Buffer3.readFlags(buffer, -1579860720);
      }

      // Header order is fixed: key, timestamp, name, a skipped field, talk rank, kick rank, then
      // the member count.
      this.nodeKey = Buffer3.readLong(buffer, (byte)127);
      this.timestamp = Buffer3.readLong(buffer, (byte)54);
      this.channelName = buffer.readString((byte)1);
      buffer.skipBytes((byte)49);
      this.talkRank = buffer.readByte(2047042113);
      this.kickRank = buffer.readByte(2022964928);
      int count = buffer.readVarInt(-1707078561);
      if(count > 0) {
         this.members = new ArrayList(count);

         for(int index = 0; index < count; ++index) {
            ClanChannelEntry member = new ClanChannelEntry();
            // The extra long is read only to keep the buffer position aligned; its value is not
            // stored.
            if(this.hasExtraInfo) {
               Buffer3.readLong(buffer, (byte)26);
            }

            if(this.displayNamesEnabled) {
               member.nameHolder = new CacheEntry2(buffer.readString((byte)1));
            }

            member.rankId = buffer.readByte(2087421442);
            member.world = buffer.readVarInt(-2142011512);
            // Version 3 and above add a trailing per-member field that is skipped.
            if(version >= 3) {
               buffer.skipBytes((byte)-10);
            }

            // index always equals the current size here, so this appends and members keeps wire
            // order.
            this.members.add(index, member);
         }
      }

   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "1472558959",
      signature = "(I)I"
   )
   public int getMemberCount(int unused) {
      return this.members.size();
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "-422738218",
      signature = "(Ljava/lang/String;I)I"
   )
   public int indexOfDisplayName(String name, int unused) {
      // Throws instead of returning -1 when names are off, so -1 strictly means no member matched.
      if(!this.displayNamesEnabled) {
         throw new RuntimeException("Displaynames not available");
      } else {
         for(int index = 0; index < this.members.size(); ++index) {
            // Linear, case-insensitive scan of each entry's text that does not use the sorted
            // cache; with duplicate names the lowest position wins.
            if(((ClanChannelEntry)this.members.get(index)).nameHolder.getText((byte)-124).equalsIgnoreCase(name)) {
               return index;
            }
         }

         return -1;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "518046475",
      signature = "(Lfl;I)V"
   )
   void addMember(ClanChannelEntry member, int unused) {
      // The entry is appended and the cache dropped before the join event, so listeners already
      // see the new member.
      this.members.add(member);
      this.sortedIndices = null;
      this.postMemberJoined(member);
   }

   @ObfuscatedName("bc")
   public int[] getSortedMemberIndices() {
      return this.buildSortedIndices(331745613);
   }

   @ObfuscatedName("iz")
   @ObfuscatedSignature(
      signature = "(Lfl;)V"
   )
   public void postMemberJoined(ClanChannelEntry member) {
      AnimatedObject.gameClient.getCallbacks().post(new ClanMemberJoined(this, member));
   }

   @ObfuscatedName("oj")
   public void postMemberLeft(int index) {
      // Goes through getMembers, so index must still be valid; call this before the entry is
      // removed.
      ClanChannelEntry member = (ClanChannelEntry)this.getMembers().get(index);
      AnimatedObject.gameClient.getCallbacks().post(new ClanMemberLeft(this, member));
   }

   @Override
   public List getMembers() {
      return this.members;
   }

   @Override
   public ClanChannelMember findMember(String name) {
      // A null key returns null without searching.
      String key = (new CacheEntry2(name, AmbientSound.sharedCache)).decode();
      if(key == null) {
         return null;
      } else {
         List memberList = this.getMembers();
         int[] sorted = this.getSortedMemberIndices();
         int low = 0;
         // With no members high is -1 and the loop never runs.
         int high = sorted.length - 1;

         // binary search over the members sorted by name key
         while(low <= high) {
            // Example: 5 sorted members, key equal to the fourth: low 0, high 4, mid 2 compares
            // below so low 3; mid 3 matches and is returned.
            int mid = (low + high) / 2;
            ClanChannelEntry member = (ClanChannelEntry)memberList.get(sorted[mid]);
            String memberKey = member.getNameHolder().decode();
            int comparison = memberKey.compareTo(key);
            if(comparison < 0) {
               low = mid + 1;
            } else {
               // Negative results were handled above, so this branch means the keys are equal.
               if(comparison <= 0) {
                  return member;
               }

               high = mid - 1;
            }
         }

         return null;
      }
   }

   @Override
   public String getName() {
      return this.channelName;
   }

   @ObfuscatedName("ab")
   public static final void updateTimestampPair(long millis) {
      // Non-positive values do nothing; a multiple of ten is split into two sleeps, e.g. 20
      // becomes 19 then 1, keeping the total.
      if(millis > 0L) {
         if(millis % 10L == 0L) {
            InputHandler2.sleep(millis - 1L);
            InputHandler2.sleep(1L);
         } else {
            InputHandler2.sleep(millis);
         }
      }

   }

   @ObfuscatedName("ew")
   @ObfuscatedSignature(
      garbageValue = "-774852629",
      signature = "(Lgx;II)V"
   )
   public static void removeMemberAt(ClanChannelImpl channel, int index, int unused) {
      if(channel == null) {
         channel.removeMember(index, index);
      } else {
         // Same order as removeMember: post the leave event, remove the entry, then drop the
         // cached order.
         channel.postMemberLeft(index);
         channel.members.remove(index);
         channel.sortedIndices = null;
      }

   }

   @ObfuscatedName("mp")
   @ObfuscatedSignature(
      garbageValue = "983747067",
      signature = "(IIIZI)V"
   )
   static final void processMenuEntry(int index, int x, int y, boolean flag, int unused) {
      // Entry handling runs only when loadGroup returns true; otherwise the call does nothing.
      if(AssetStore.assetStore.loadGroup(index, -1593329906)) {
         EnumUtil.handleEntry(AssetStore.assetStore.entries[index], -1, x, y, flag, -1970740893);
      }

   }
}
