// Stand-in for the net.runelite.api ItemLayer interface: the pile of ground items on a tile.
package net.runelite.api;

public interface ItemLayer extends TileObject
{
  /** Height of the pile above the ground. */
  int getHeight();

  Renderable getBottom();

  Renderable getMiddle();

  Renderable getTop();
}
