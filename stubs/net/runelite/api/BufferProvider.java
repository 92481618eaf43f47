// Stand-in for the net.runelite.api BufferProvider interface: a framebuffer's pixels and size.
package net.runelite.api;

public interface BufferProvider
{
  /** Row-major RGB pixels, getWidth() per row. */
  int[] getPixels();

  int getWidth();

  int getHeight();
}
