// Stand-in for the net.runelite.api IterableHashTable interface: a client node table looked up by key.
package net.runelite.api;

public interface IterableHashTable<T extends Node>
{
  /** The node stored under the key, or null. */
  T get(long hash);

  /** Stores the node under the key, in place of any node already stored under it. */
  void put(T node, long hash);
}
