// Stand-in for the net.runelite.api SpritePixels interface: a sprite's RGB pixels and size.
package net.runelite.api;

public interface SpritePixels
{
  /** Row-major RGB pixels; 0 is transparent. */
  int[] getPixels();

  int getWidth();

  int getHeight();

  /** Size of the frame the sprite sits in, and the sprite's offset inside it. */
  int getMaxWidth();

  int getMaxHeight();

  void setMaxWidth(int maxWidth);

  void setMaxHeight(int maxHeight);

  int getOffsetX();

  int getOffsetY();

  void setOffsetX(int offsetX);

  void setOffsetY(int offsetY);

  /** Draws the sprite onto the client's current raster at x, y. */
  void drawAt(int x, int y);

  /** A new ARGB image of the sprite; pixels of value 0 are transparent. */
  java.awt.image.BufferedImage toBufferedImage();

  /** Copies the sprite into an image of the same size. */
  void toBufferedImage(java.awt.image.BufferedImage image);

  /** A new image with the sprite's outline in the given color. */
  java.awt.image.BufferedImage toBufferedOutline(java.awt.Color color);

  /** Draws the sprite's outline in the given RGB color into an image of the same size. */
  void toBufferedOutline(java.awt.image.BufferedImage image, int color);
}
