/*
 * Presents one clan member as a live view into shared clan data. Name, rank and join date are read
 * from that data's arrays at a fixed index on every call, so the object reflects later changes to
 * those arrays. Equality and hashing use only name and rank, and canEqual lets a subclass refuse
 * equality.
 */
package osrs;

import java.time.LocalDate;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

public class ClanMemberImpl implements ClanMember {
   @ObfuscatedName("qn")
   @ObfuscatedSignature(
           signature = "Lgg;"
   )
   public final DeltaWriter clanData;
   @ObfuscatedName("rc")
   public final int index;

   @ObfuscatedSignature(
           signature = "(Lgg;I)V"
   )
   public ClanMemberImpl(DeltaWriter clanData, int index) {
      this.clanData = clanData;
      // index must stay within clanData's member arrays; nothing checks it here, so an
      // out-of-range index fails with ArrayIndexOutOfBoundsException on the first getter call.
      this.index = index;
   }

   @ObfuscatedName("mt")
   public boolean canEqual(Object other) {
      return other instanceof ClanMemberImpl;
   }

   @Override
   public String getName() {
      return this.clanData.getMemberNames()[this.index];
   }

   @Override
   public ClanRank getRank() {
      return client.toClanRank(this.clanData.getMemberRanks()[this.index]);
   }

   @Override
   public int hashCode() {
      Object name = this.getName();
      // A null field hashes as 43; with both name and rank null, the result is (59 + 43) * 59 + 43
      // = 6061.
      int result = 59 + (name == null?43:name.hashCode());
      Object rank = this.getRank();
      result = result * 59 + (rank == null?43:rank.hashCode());
      return result;
   }

   @Override
   public String toString() {
      return "ClanMemberImpl(getName=" + this.getName() + ", getRank=" + this.getRank() + ")";
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof ClanMemberImpl)) {
         return false;
      } else {
         ClanMemberImpl other = (ClanMemberImpl)o;
         // Asking other rather than this keeps equality symmetric when a subclass overrides
         // canEqual.
         if(!other.canEqual(this)) {
            return false;
         } else {
            Object this$name = this.getName();
            Object other$name = other.getName();
            if(this$name == null) {
               if(other$name != null) {
                  return false;
               }
            } else if(!this$name.equals(other$name)) {
               return false;
            }

            Object this$rank = this.getRank();
            Object other$rank = other.getRank();
            if(this$rank == null) {
               if(other$rank != null) {
                  return false;
               }
            } else if(!this$rank.equals(other$rank)) {
               return false;
            }

            return true;
         }
      }
   }

   @Override
   public LocalDate getJoinDate() {
      // joinDays holds day counts relative to a base; adding the constant turns them into the
      // epoch-day count that LocalDate.ofEpochDay expects.
      return LocalDate.ofEpochDay(clanData.joinDays[index] + 11745);
   }
}
