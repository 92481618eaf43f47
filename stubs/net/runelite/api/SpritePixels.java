// Stand-in for the net.runelite.api SpritePixels interface: a sprite's RGB pixels and size.
package net.runelite.api;

public interface SpritePixels
{
  /** Row-major RGB pixels; 0 is transparent. */
  int[] getPixels();

  int getWidth();

  int getHeight();
}
