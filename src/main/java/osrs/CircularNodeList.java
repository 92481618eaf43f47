/*
 * Keeps Node2 objects in a circular doubly linked list closed by a sentinel node, so the first
 * node is sentinel.next, the last is sentinel.previous and an empty list is the sentinel linked to
 * itself. Link methods splice a node in before the sentinel, after it or before another node,
 * unlinking it first when its previous link is set. Most readers of the first or last node also
 * seed the shared cursor field. advanceCursor, advanceCursorBackward and retreatCursor then step
 * from that cursor one node at a time, so a walk must start with one of those readers.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.Deque;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pr")
public class CircularNodeList implements Deque {
   /**
    * Next node a cursor step will return; null after clearNodes, on an empty list, or once a step
    * reaches the sentinel.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Ltp;"
   )
   Node2 cursor;
   /**
    * Marker node that is never handed out as an element: every reader compares against it and
    * returns null instead.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Ltp;"
   )
   public Node2 sentinel;

   public CircularNodeList() {
      this.sentinel = new Node2();
      // With both links on itself, the first splice into an empty list points both sentinel links
      // at the new node with no special case.
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   @ObfuscatedName("ab")
   public void clearNodes() {
      // unlinkNode always takes the node out of this list (a ListNode's unlink acts on its other links), so the loop ends.
      while(true) {
         Node2 node = this.sentinel.next;
         // Reaching the sentinel means every node is gone; the cursor is cleared so it does not
         // keep pointing at a removed node.
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         node.unlinkNode();
      }
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 getLastNode() {
      // Returns the tail without unlinking it, or null when the list is empty.
      Node2 node = this.sentinel.previous;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         // The cursor moves to the node before the last one, ready for a backward walk.
         this.cursor = node.previous;
         return node;
      }
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 retreatCursor() {
      // Returns the cursor node and moves back one. Example with A, B: getLastNode returns B, then
      // calls here return A, then null with the cursor cleared.
      Node2 node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 advanceCursor() {
      // The same walk forward: after peekFirstNode returns A from A, B, C, calls here return B, C,
      // then null.
      Node2 node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ltp;)V"
   )
   public void linkNodeAtTail(Node2 node) {
      // A node still linked elsewhere is taken out first so its old neighbours are not left
      // pointing at it.
      if (node.previous != null) {
         node.unlinkNode();
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      // The node's own links are set first; these two lines then make the old tail and the
      // sentinel point at it.
      node.previous.next = node;
      node.next.previous = node;
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 peekFirstNode() {
      // Returns the head without unlinking it and seeds the cursor at the second node.
      Node2 node = this.sentinel.next;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Ltp;)V"
   )
   public void linkNodeAtHead(Node2 node) {
      if (node.previous != null) {
         node.unlinkNode();
      }

      // Splices right after the sentinel, so the node becomes the new head.
      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 detachFirstNode() {
      // Same steps as peekFirstNode: the head stays linked and the cursor moves to the node after
      // it.
      Node2 node = this.sentinel.next;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("aq")
   public boolean isEmpty() {
      return this.sentinel.next == this.sentinel;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 removeFirstNode() {
      // Unlinks and returns the head, or returns null when empty; the cursor is not touched.
      Node2 node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlinkNode();
         return node;
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 removeFirstNodeChecked() {
      // Same steps as removeFirstNode.
      Node2 node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlinkNode();
         return node;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Ltp;)V"
   )
   public void linkNodeBefore(Node2 node) {
      if (node.previous != null) {
         node.unlinkNode();
      }

      // Appends at the tail, the same splice as linkNodeAtTail.
      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   @ObfuscatedName("bd")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 advanceCursorBackward() {
      // Steps through next links, the same walk as advanceCursor.
      Node2 node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 getFirstNodeCursor() {
      // Same steps as peekFirstNode.
      Node2 node = this.sentinel.next;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @ObfuscatedName("or")
   @ObfuscatedSignature(
      signature = "(Ltp;)V"
   )
   public void addNodeLast(Node2 node) {
      this.linkNodeBefore(node);
   }

   @ObfuscatedName("ri")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 getCurrentNode() {
      return LinkedListHelper.popHead(this);
   }

   @Override
   public void clear() {
      this.clearNodes();
   }

   @Override
   public void addLast(Object node) {
      // The cast throws ClassCastException for anything that is not a Node2.
      this.addNodeLast((Node2)node);
   }

   @Override
   public Iterator iterator() {
      return new LinkedListIterator2(this);
   }

   @ObfuscatedName("sx")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 nextNode() {
      return this.advanceCursor();
   }

   @ObfuscatedName("tb")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 getSentinel() {
      return this.sentinel;
   }

   @ObfuscatedName("wo")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 nextFirstNode() {
      return this.peekFirstNode();
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(Ltp;Ltp;)V"
   )
   public static void linkNodeBetween(Node2 node, Node2 successor) {
      if (node.previous != null) {
         node.unlinkNode();
      }

      // Places node directly before successor, which must already sit in a list because its
      // previous link is read. Example: list A, C with successor C becomes A, node, C.
      node.previous = successor.previous;
      node.next = successor;
      node.previous.next = node;
      node.next.previous = node;
   }

   @ObfuscatedName("ju")
   @ObfuscatedSignature(
      signature = "(Lpr;)Ltp;"
   )
   public static Node2 getLastNodeOf(CircularNodeList list) {
      if (list == null) {
         return list.detachFirstNode();
      } else {
         // Removes and returns the tail, unlike getLastNode, and leaves the cursor alone; an empty
         // list gives null.
         Node2 node = list.sentinel.previous;
         if (node == list.sentinel) {
            return null;
         } else {
            node.unlinkNode();
            return node;
         }
      }
   }
}
