// Stand-in for the net.runelite.api Skill enum: the game's skills plus the OVERALL total.
package net.runelite.api;

public enum Skill
{
  ATTACK,
  DEFENCE,
  STRENGTH,
  HITPOINTS,
  RANGED,
  PRAYER,
  MAGIC,
  COOKING,
  WOODCUTTING,
  FLETCHING,
  FISHING,
  FIREMAKING,
  CRAFTING,
  SMITHING,
  MINING,
  HERBLORE,
  AGILITY,
  THIEVING,
  SLAYER,
  FARMING,
  RUNECRAFT,
  HUNTER,
  CONSTRUCTION,
  OVERALL
}
