// Stand-in for the net.runelite.api TileItem interface: one ground item stack.
package net.runelite.api;

public interface TileItem
{
  int getId();

  int getQuantity();
}
