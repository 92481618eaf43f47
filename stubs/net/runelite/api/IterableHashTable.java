// Stand-in for the net.runelite.api IterableHashTable interface: a client node table looked up by key.
package net.runelite.api;

public interface IterableHashTable<T>
{
  /** The node stored under the key, or null. */
  T get(long hash);
}
