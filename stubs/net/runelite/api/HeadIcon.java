// Stand-in for the net.runelite.api HeadIcon enum: the overhead prayer icon shown above a player.
package net.runelite.api;

public enum HeadIcon
{
  MELEE,
  RANGED,
  MAGIC,
  RETRIBUTION,
  SMITE,
  REDEMPTION,
  RANGE_MAGE,
  RANGE_MELEE,
  MAGE_MELEE,
  RANGE_MAGE_MELEE,
  WRATH,
  SOUL_SPLIT,
  DEFLECT_MELEE,
  DEFLECT_RANGE,
  DEFLECT_MAGE
}
