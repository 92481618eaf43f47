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

  int getPlane();

  /** Plane the tile is drawn on (bridges draw one plane lower). */
  int getRenderLevel();

  /** Scene coordinates of the tile. */
  Point getSceneLocation();

  /** The tile under a bridge tile, or null. */
  Tile getBridge();

  GameObject[] getGameObjects();

  WallObject getWallObject();

  DecorativeObject getDecorativeObject();

  GroundObject getGroundObject();

  void setGroundObject(GroundObject object);

  ItemLayer getItemLayer();

  SceneTilePaint getSceneTilePaint();

  SceneTileModel getSceneTileModel();
}
