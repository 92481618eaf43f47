// Stand-in for the net.runelite.api Nameable interface: something with a current and a previous name, ordered by name.
package net.runelite.api;

public interface Nameable extends Comparable<Nameable>
{
  String getName();

  /** The name held before the last change, or null. */
  String getPrevName();
}
