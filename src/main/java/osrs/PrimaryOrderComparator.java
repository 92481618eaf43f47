/*
 * Orders SortNode objects ascending by the primaryOrder of their order field, for callers that
 * take a raw Comparator; compare casts both arguments to SortNode.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pp")
final class PrimaryOrderComparator implements Comparator {
   @ObfuscatedName("is")
   @ObfuscatedSignature(
      signature = "Lqe;"
   )
   static ArchiveFile nodeCache;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   public static Archive dataStore;

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "106",
      signature = "(Lpx;Lpx;B)I"
   )
   int comparePrimary(SortNode first, SortNode second, byte unused) {
      // Uses comparisons rather than subtraction, so the result is -1, 0 or 1 and cannot overflow;
      // for example primaryOrder 3 against 7 gives -1.
      return first.order.primaryOrder < second.order.primaryOrder?-1:(second.order.primaryOrder == first.order.primaryOrder?0:1);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.comparePrimary((SortNode)first, (SortNode)second, (byte)106);
   }

   @Override
   public boolean equals(Object other) {
      return super.equals(other);
   }
}
