// Stand-in for the net.runelite.api.worldmap WorldMapIcon interface: an icon placed on the world map.
package net.runelite.api.worldmap;

import net.runelite.api.coords.WorldPoint;

public interface WorldMapIcon
{
  WorldPoint getCoordinate();

  int getType();
}
