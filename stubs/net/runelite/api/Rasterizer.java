// Stand-in for the net.runelite.api Rasterizer interface: the software rasterizer's target pixels and size.
package net.runelite.api;

public interface Rasterizer
{
  int[] getPixels();

  int getWidth();

  int getHeight();
}
