// Stand-in for the net.runelite.api HashTable interface: a client node table the app iterates.
package net.runelite.api;

public interface HashTable<T extends Node> extends Iterable<T>
{
  /** The node stored under the key, or null. */
  T get(long hash);
}
