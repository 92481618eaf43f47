package osrs;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * The list is circular, with a head that is never returned. Iteration starts just after the head
 * and ends on reaching it again.
 */
class LinkedListIterator2 implements Iterator {

   @ObfuscatedName("ed")
   @ObfuscatedSignature(
      signature = "Lpr;"
   )
   public final CircularNodeList list;
   @ObfuscatedName("uc")
   @ObfuscatedSignature(
      signature = "Ltp;"
   )
   public Node2 current;

   @ObfuscatedSignature(
      signature = "(Lpr;)V"
   )
   public LinkedListIterator2(CircularNodeList list) {
      super();
      this.list = list;
      this.current = this.list.getSentinel().getNext();
   }

   @Override
   public void remove() {
      // The node last returned by next is current's predecessor. Before the first next call that
      // predecessor is the head, so remove throws. unlinkNode, not unlink: a ListNode's unlink
      // acts on its other links and would leave it in this list.
      Node2 previous = this.current.getPrevious();
      if(previous == this.list.getSentinel()) {
         throw new IllegalStateException();
      } else {
         previous.unlinkNode();
      }
   }

   @Override
   public Object next() {
      return this.nextNode();
   }

   @Override
   public boolean hasNext() {
      return this.current != this.list.getSentinel();
   }

   @ObfuscatedName("rq")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 nextNode() {
      if(this.current == this.list.getSentinel()) {
         throw new NoSuchElementException();
      } else {
         Node2 node = this.current;
         this.current = node.getNext();
         return node;
      }
   }
}
