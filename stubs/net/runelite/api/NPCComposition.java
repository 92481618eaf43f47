// Stand-in for the net.runelite.api NPCComposition interface: the definition of an NPC.
package net.runelite.api;

public interface NPCComposition
{
  int getId();

  String getName();

  /** Size in tiles along each side. */
  int getSize();

  int getCombatLevel();

  /** Ids of the definitions this NPC can turn into, picked by a varbit or varp; null when it has none. */
  int[] getConfigs();

  /** The definition picked by the current varbit or varp value, or null. */
  NPCComposition transform();
}
