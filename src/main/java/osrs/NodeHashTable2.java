/*
 * A chained hash table of Node2 objects keyed by long, where each bucket is a circular doubly
 * linked ring around a sentinel node. A key picks its bucket by masking with bucketCount - 1.
 * Lookups walk one ring and leave a cursor in current. Iteration walks the rings in bucket order,
 * using bucketIndex and nextNode as shared state. Insertion first detaches a node from any ring it
 * is on, and get and iterator serve the HashTable interface.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.HashTable;
import net.runelite.api.Node;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("up")
public final class NodeHashTable2 implements HashTable {
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Ltp;"
   )
   Node2 current;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Ltp;"
   )
   Node2 nextNode;
   @ObfuscatedName("ax")
   int bucketIndex;
   @ObfuscatedName("ab")
   int bucketCount;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "[Ltp;"
   )
   Node2[] buckets;

   /**
    * Every bucket is reachable only when capacity is a power of two. For example, 16 gives mask 15
    * and key 37 lands in bucket 5, but with 10 the mask is 9 and only buckets 0, 1, 8 and 9 are
    * ever used.
    */
   public NodeHashTable2(int capacity) {
      this.bucketIndex = 0;
      this.bucketCount = capacity;
      this.buckets = new Node2[capacity];

      // Each bucket starts as an empty ring pointing to itself
      for(int index = 0; index < capacity; ++index) {
         this.buckets[index] = new Node2();
         this.buckets[index].next = this.buckets[index];
         this.buckets[index].previous = this.buckets[index];
      }

   }

   @ObfuscatedName("zm")
   @ObfuscatedSignature(
      signature = "(J)Ltp;"
   )
   public Node2 getNode(long key) {
      return this.findNode(key);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(J)Ltp;"
   )
   public Node2 findNode(long key) {
      Node2 head = this.buckets[(int)((long)(this.bucketCount - 1) & key)];

      // On a hit, current is left on the node after the match; on a miss it is cleared. With
      // duplicate keys, the earliest inserted node is returned, because inserts append at the
      // tail.
      for(this.current = head.next; this.current != head; this.current = this.current.next) {
         if(this.current.key == key) {
            Node2 found = this.current;
            this.current = this.current.next;
            return found;
         }
      }

      this.current = null;
      return null;
   }

   @ObfuscatedName("ag")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 nextNode() {
      Node2 node;
      // bucketIndex is one past the bucket being walked. Until nextNode comes back round to that
      // bucket's sentinel, nextNode is handed out. After that, the loop skips empty buckets, whose
      // sentinel points to itself, and keeps returning null once bucketIndex reaches bucketCount
      // until first resets it.
      if(this.bucketIndex > 0 && this.buckets[this.bucketIndex - 1] != this.nextNode) {
         node = this.nextNode;
         this.nextNode = this.nextNode.next;
         return node;
      } else {
         do {
            if(this.bucketIndex >= this.bucketCount) {
               return null;
            }

            node = this.buckets[this.bucketIndex++].next;
         } while(node == this.buckets[this.bucketIndex - 1]);

         this.nextNode = node.next;
         return node;
      }
   }

   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "(Ltp;J)V"
   )
   public void insert(Node2 node, long key) {
      // A non-null previous marks a node still linked into a ring; it is detached through
      // unlinkNode before it is relinked here.
      if(node.previous != null) {
         node.unlinkNode();
      }

      Node2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      // Linking just before the sentinel appends the node at the tail of its bucket. No check for
      // an existing equal key is made, so duplicates coexist.
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.key = key;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Ltp;J)V"
   )
   public void insertNode(Node2 node, long key) {
      if(node.previous != null) {
         node.unlinkNode();
      }

      Node2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.key = key;
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(J)Ltp;"
   )
   public Node2 find(long key) {
      // Uses the same walk as findNode, with the same effect on current.
      Node2 head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.current = head.next; this.current != head; this.current = this.current.next) {
         if(this.current.key == key) {
            Node2 found = this.current;
            this.current = this.current.next;
            return found;
         }
      }

      this.current = null;
      return null;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 first() {
      // Resetting bucketIndex restarts the walk, so first begins a fresh pass even after a partial
      // one.
      this.bucketIndex = 0;
      return this.nextNode();
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "()Ltp;"
   )
   public Node2 nextNodeCopy() {
      Node2 node;
      if(this.bucketIndex > 0 && this.buckets[this.bucketIndex - 1] != this.nextNode) {
         node = this.nextNode;
         this.nextNode = this.nextNode.next;
         return node;
      } else {
         do {
            if(this.bucketIndex >= this.bucketCount) {
               return null;
            }

            node = this.buckets[this.bucketIndex++].next;
         } while(node == this.buckets[this.bucketIndex - 1]);

         this.nextNode = node.next;
         return node;
      }
   }

   /**
    * No count is kept, so this walks every ring; its cost grows with the number of buckets plus
    * the number of nodes.
    */
   @ObfuscatedName("ay")
   public int size() {
      int count = 0;

      for(int index = 0; index < this.bucketCount; ++index) {
         Node2 head = this.buckets[index];

         for(Node2 node = head.next; node != head; node = node.next) {
            ++count;
         }
      }

      return count;
   }

   @ObfuscatedName("gr")
   @ObfuscatedSignature(
      signature = "(Ltp;J)V"
   )
   public void put(Node2 node, long key) {
      this.insertNode(node, key);
   }

   @Override
   public Iterator iterator() {
      return new LinkedRingIterator(this);
   }

   @Override
   public Node get(long key) {
      return this.getNode(key);
   }
}
