// Stand-in for the net.runelite.api PlayerComposition interface: a player's worn kit, items, colours and gender.
package net.runelite.api;

import net.runelite.api.kit.KitType;

public interface PlayerComposition
{
  /** Raw equipment slots: 0 empty, kit id + 256 for body kit, higher values for worn items. */
  int[] getEquipmentIds();

  /** Item worn in the slot, or -1. */
  int getEquipmentId(KitType type);

  /** Body kit in the slot, or -1. */
  int getKitId(KitType type);

  int[] getColors();

  ColorTextureOverride[] getColorTextureOverrides();

  boolean isFemale();

  int getGender();

  /** Shows the player as this NPC; -1 for none. */
  void setTransformedNpcId(int npcId);

  /** Recomputes the appearance hash after a change. */
  void setHash();
}
