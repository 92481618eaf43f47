// Stand-in for the net.runelite.api.widgets Widget interface: the widget members the app reads and writes.
package net.runelite.api.widgets;

import net.runelite.api.Point;

public interface Widget
{
  /** Packed id: group in the high 16 bits, child in the low 16. */
  int getId();

  int getType();

  int getContentType();

  /** Id of the item the widget shows, or -1. */
  int getItemId();

  Widget getParent();

  /** Packed id of the parent, or -1 when there is none. */
  int getParentId();

  Widget[] getChildren();

  Widget[] getStaticChildren();

  Widget[] getDynamicChildren();

  Widget[] getNestedChildren();

  /** Hidden itself or through an ancestor. */
  boolean isHidden();

  /** Hidden by its own flag. */
  boolean isSelfHidden();

  void setHidden(boolean hidden);

  /** Top-left corner on the canvas, or null when not laid out. */
  Point getCanvasLocation();

  int getWidth();

  int getHeight();

  int getScrollHeight();

  int getXPositionMode();

  void setXPositionMode(int mode);

  int getYPositionMode();

  void setYPositionMode(int mode);

  void setWidthMode(int mode);

  void setHeightMode(int mode);

  int getOriginalX();

  void setOriginalX(int x);

  int getOriginalY();

  void setOriginalY(int y);

  int getOriginalWidth();

  void setOriginalWidth(int width);

  int getOriginalHeight();

  void setOriginalHeight(int height);

  /** Re-lays out the widget after its position or size fields changed. */
  void revalidateScroll();

  String getText();

  int getTextColor();

  int getFontId();

  void setFontId(int fontId);

  int getOpacity();

  void setOpacity(int opacity);

  int getSpriteId();

  void setSpriteId(int spriteId);

  void setSpriteTiling(boolean tiling);

  /** Right-click options; entries may be null or empty. */
  String[] getActions();
}
