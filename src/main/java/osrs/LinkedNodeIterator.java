/*
 * Walks the nodes of a HashTable2's circular list by following prev links, starting from the node
 * before the sentinel and stopping when the sentinel comes round again. It also lets the caller
 * detach the node most recently returned.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pk")
public class LinkedNodeIterator implements Iterator {
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lta;"
   )
   ListNode lastReturned;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lpz;"
   )
   HashTable2 list;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lta;"
   )
   ListNode nextNode;

   @ObfuscatedSignature(
      signature = "(Lpz;)V"
   )
   LinkedNodeIterator(HashTable2 list) {
      this.lastReturned = null;
      this.list = list;
      this.nextNode = list.sentinel.prev;
      this.lastReturned = null;
   }

   public Object next() {
      ListNode node = this.nextNode;
      // Reaching the sentinel means the list is exhausted
      if(node == this.list.sentinel) {
         // When the walk is done, next returns null here instead of throwing.
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.prev;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasNext() {
      return this.list.sentinel != this.nextNode;
   }

   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         // Clearing lastReturned makes a second remove without a next in between throw.
         this.lastReturned.detach();
         this.lastReturned = null;
      }
   }
}
