// Stand-in for the net.runelite.api.kit KitType enum: the twelve equipment slots of a player's appearance.
package net.runelite.api.kit;

public enum KitType
{
  HEAD(0),
  CAPE(1),
  AMULET(2),
  WEAPON(3),
  TORSO(4),
  SHIELD(5),
  ARMS(6),
  LEGS(7),
  HAIR(8),
  HANDS(9),
  BOOTS(10),
  JAW(11);

  private final int index;

  KitType(int index)
  {
    this.index = index;
  }

  /** Position of the slot in the appearance's equipment array. */
  public int getIndex()
  {
    return index;
  }
}
