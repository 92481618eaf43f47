// Stand-in for the net.runelite.api Tile interface: a scene tile's location and ground items.
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface Tile
{
  /** Local point of the tile centre. */
  LocalPoint getLocalLocation();

  WorldPoint getWorldLocation();

  /** Items lying on the tile, bottom first; may be null. */
  List<TileItem> getGroundItems();
}
