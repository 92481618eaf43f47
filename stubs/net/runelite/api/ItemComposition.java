// Stand-in for the net.runelite.api ItemComposition interface: an item definition's name and price.
package net.runelite.api;

public interface ItemComposition
{
  int getId();

  String getName();

  void setName(String name);

  /** Name shown to players without membership. */
  String getMembersName();

  int getPrice();

  /** The high alchemy value: 60 percent of the price. */
  int getHaPrice();

  boolean isMembers();

  boolean isStackable();

  boolean isTradeable();

  /** Inventory option names, null where there is none. */
  String[] getInventoryActions();

  /** Index of the inventory action used on shift-click, or -1. */
  int getShiftClickActionIndex();

  void setShiftClickActionIndex(int shiftClickActionIndex);

  /** Id of the note this is a note of, or -1. */
  int getNote();

  int getLinkedNoteId();

  int getPlaceholderId();

  int getPlaceholderTemplateId();

  int getInventoryModel();

  void setInventoryModel(int model);

  /** Rotations of the inventory icon's model. */
  int getXan2d();

  void setXan2d(int xan2d);

  int getYan2d();

  void setYan2d(int yan2d);

  int getZan2d();

  void setZan2d(int zan2d);

  /** Light levels of the inventory icon's model. */
  int getAmbient();

  int getContrast();

  short[] getColorToReplace();

  void setColorToReplace(short[] colorToReplace);

  short[] getColorToReplaceWith();

  void setColorToReplaceWith(short[] colorToReplaceWith);

  short[] getTextureToReplace();

  void setTextureToReplace(short[] textureToReplace);

  short[] getTextureToReplaceWith();

  void setTextureToReplaceWith(short[] textureToReplaceWith);
}
