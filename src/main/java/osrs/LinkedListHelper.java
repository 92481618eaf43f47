/*
 * Holds three int offsets and a static helper that returns the first node of a CircularNodeList
 * and moves the list's cursor past it.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nx")
public class LinkedListHelper {
   @ObfuscatedGetter(
      intValue = -1647671513
   )
   @ObfuscatedName("ay")
   public int offsetX;
   @ObfuscatedGetter(
      intValue = 1631370899
   )
   @ObfuscatedName("ab")
   public int offsetY;
   @ObfuscatedGetter(
      intValue = 49597273
   )
   @ObfuscatedName("an")
   public int offsetZ;

   LinkedListHelper() {
   }

   @ObfuscatedName("nh")
   @ObfuscatedSignature(
      signature = "(Lpr;)Ltp;"
   )
   public static Node2 popHead(CircularNodeList list) {
      if (list == null) return list.getLastNode();

      // The node after the sentinel is the head; when it points back to the sentinel the list is
      // empty.
      Node2 head = list.sentinel.next;
      if (head == list.sentinel) {
         list.cursor = null;
         return null;
      }

      // The cursor moves to the following node so iteration can continue; the head is not
      // unlinked.
      list.cursor = head.next;
      return head;
   }
}
