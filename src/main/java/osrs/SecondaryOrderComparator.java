/*
 * Orders SortNode objects ascending by order.secondaryOrder, returning -1, 0 or 1 through
 * comparisons that cannot overflow; compare casts both arguments. resetEntryArrays looks up an
 * ItemContainerImpl by id in ItemContainerImpl.cache and, if one is found, sets every id slot to
 * -1 and every quantity to 0; an id with no cached container changes nothing.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pq")
final class SecondaryOrderComparator implements Comparator {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   public static Archive orderStore;

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "69",
      signature = "(Lpx;Lpx;B)I"
   )
   int compareSecondary(SortNode first, SortNode second, byte unused) {
      return first.order.secondaryOrder < second.order.secondaryOrder?-1:(second.order.secondaryOrder == first.order.secondaryOrder?0:1);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareSecondary((SortNode)first, (SortNode)second, (byte)69);
   }

   @Override
   public boolean equals(Object other) {
      return super.equals(other);
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "1008897446",
      signature = "(II)V"
   )
   static void resetEntryArrays(int containerId, int unused) {
      ItemContainerImpl container = (ItemContainerImpl)ItemContainerImpl.cache.get(containerId);
      if (container != null) {
         // The loop runs over ids.length, so quantities must have at least as many entries.
         for(int index = 0; index < container.ids.length; ++index) {
            container.ids[index] = -1;
            container.quantities[index] = 0;
         }

      }
   }
}
