// Stand-in for the net.runelite.api NameableContainer interface: a list of named entries (friends, ignores, chat members).
package net.runelite.api;

public interface NameableContainer<T extends Nameable>
{
  /** Number of entries held. */
  int getCount();

  /** Capacity of the list. */
  int getSize();

  /** The entries, in list order. */
  T[] getMembers();

  /** The entry with the given name, or null. */
  T findByName(String name);
}
