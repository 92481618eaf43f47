// Stand-in for the net.runelite.api NPC interface: an NPC actor and its index in the client's NPC table.
package net.runelite.api;

public interface NPC extends Actor
{
  int getIndex();

  /** Id of the NPC's current definition (after transforms), or -1. */
  int getId();

  int getCombatLevel();

  NPCComposition getComposition();

  /** The definition picked by the NPC's varbit or varp when it has configs, else its own. */
  NPCComposition getTransformedComposition();

  NpcOverrides getModelOverrides();

  NpcOverrides getChatheadOverrides();

  java.awt.Shape getConvexHull();
}
