/*
 * Holds DequeNode objects in a circular doubly linked list closed by a sentinel, including
 * PendingLoginEntry values passed to insertNode or addLast. Every append splices the node in just
 * before the sentinel, unlinking it first if it is still linked. getFirstNode, pollFirstNode and
 * takeFirstNode each return the head without unlinking it and seed the cursor at its successor.
 * advanceCursor then walks forward from the cursor until the sentinel, and clear drains the list
 * through its iterator.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.Deque;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("po")
public class NodeDeque implements Deque {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lth;"
   )
   DequeNode cursor;
   /**
    * Both links point at itself once the constructor runs, which is the empty state the splices
    * rely on.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lth;"
   )
   DequeNode sentinel = new DequeNode();

   public NodeDeque() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lth;)V"
   )
   public void linkNode(DequeNode node) {
      // Here the next link marks a node as linked; insertNodeAtTail checks previous instead.
      if (node.next != null) {
         node.unlink();
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "()Lth;"
   )
   public DequeNode getFirstNode() {
      DequeNode first = this.sentinel.next;
      if (first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.next;
         return first;
      }
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "()Lth;"
   )
   public DequeNode pollFirstNode() {
      // Same steps as getFirstNode; the head is not unlinked.
      DequeNode first = this.sentinel.next;
      if (first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.next;
         return first;
      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "()Lth;"
   )
   public DequeNode advanceCursor() {
      // Returns the cursor node and moves to the next one. Example: after getFirstNode returns A
      // from A, B, a call here returns B, the next null with the cursor cleared.
      DequeNode current = this.cursor;
      if (current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "()Lth;"
   )
   public DequeNode takeFirstNode() {
      // Same steps as getFirstNode.
      DequeNode first = this.sentinel.next;
      if (first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.next;
         return first;
      }
   }

   @ObfuscatedName("pn")
   @ObfuscatedSignature(
      signature = "(Lsq;)V"
   )
   public void insertNode(PendingLoginEntry entry) {
      // PendingLoginEntry is passed where a DequeNode is expected, so it is a DequeNode subtype
      // and lands at the tail.
      insertNodeAtTail(this, entry);
   }

   @Override
   public Iterator iterator() {
      return new LinkedListIterator(this);
   }

   @Override
   public void clear() {
      // Empties the list through the iterator's remove, which takes the node next() returned.
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         iterator.next();
         iterator.remove();
      }

   }

   @Override
   public void addLast(Object entry) {
      // Casts to PendingLoginEntry; any other type throws ClassCastException.
      this.insertNode((PendingLoginEntry)entry);
   }

   @ObfuscatedName("do")
   @ObfuscatedSignature(
      signature = "(Lpo;Lth;)V"
   )
   public static void insertNodeAtTail(NodeDeque deque, DequeNode node) {
      if (deque == null) {
         deque.linkNode(node);
      }

      // A still-linked node is unlinked first, so adding it again moves it to the tail.
      if (node.previous != null) {
         node.unlink();
      }

      node.previous = deque.sentinel.previous;
      node.next = deque.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }
}
