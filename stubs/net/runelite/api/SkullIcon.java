// Stand-in for the net.runelite.api SkullIcon enum: the skull shown above a player.
package net.runelite.api;

public enum SkullIcon
{
  SKULL,
  SKULL_FIGHT_PIT,
  DEAD_MAN_ONE,
  DEAD_MAN_TWO,
  DEAD_MAN_THREE,
  DEAD_MAN_FOUR,
  DEAD_MAN_FIVE
}
