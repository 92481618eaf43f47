// Stand-in for the net.runelite.api ItemContainer interface: the slots of an inventory-like container.
package net.runelite.api;

public interface ItemContainer extends Node
{
  /** The container id. */
  int getId();

  /** Every slot, empty ones as items with id -1. */
  Item[] getItems();

  /** The item in a slot, or null when the slot is empty or out of range. */
  Item getItem(int slot);

  boolean contains(int itemId);

  /** How many of the item the container holds. */
  int count(int itemId);

  /** Number of slots. */
  int size();

  /** Number of slots holding an item. */
  int count();

  /** The first slot holding the item, or -1. */
  int find(int itemId);
}
