/*
 * Orders SortNode objects by ascending sortKey. It also hosts a lock-guarded pool that hands out
 * Alerts objects.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pj")
final class NodeComparator implements Comparator {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lpx;Lpx;I)I",
      garbageValue = "-543475618"
   )
   int compareNodes(SortNode first, SortNode second, int garbage) {
      // Uses comparisons instead of subtraction, so keys of opposite sign far apart cannot
      // overflow into the wrong order.
      return first.sortKey < second.sortKey?-1:(second.sortKey == first.sortKey?0:1);
   }

   public boolean equals(Object other) {
      return super.equals(other);
   }

   public int compare(Object first, Object second) {
      return this.compareNodes((SortNode)first, (SortNode)second, -543475618);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Lqf;",
      garbageValue = "276930367"
   )
   public static Alerts takePooled(int garbage) {
      synchronized(Alerts.pool) {
         // An empty pool yields a new object; otherwise the top entry is popped, reset and
         // returned, all under the pool lock.
         if(AbstractSortable.poolCount == 0) {
            return new Alerts();
         } else {
            Alerts.pool[--AbstractSortable.poolCount].reset((byte)109);
            return Alerts.pool[AbstractSortable.poolCount];
         }
      }
   }

   @ObfuscatedName("by")
   @ObfuscatedSignature(
      signature = "Lqw;"
   )
   static IntRect tempRect;
}
