// Stand-in for the net.runelite.api TileObject interface: an object placed on a scene tile.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface TileObject
{
  /** Packed id, position and kind of the object. */
  long getHash();

  /** Local x of the object. */
  int getX();

  /** Local y of the object. */
  int getY();

  /** Height of the object's base; grows downwards. */
  int getZ();

  int getPlane();

  int getId();

  WorldView getWorldView();

  LocalPoint getLocalLocation();

  WorldPoint getWorldLocation();

  Point getCanvasLocation();

  Point getCanvasLocation(int zOffset);

  Polygon getCanvasTilePoly();

  Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset);

  Point getMinimapLocation();

  /** Outline of the object's models on the canvas, or null. */
  Shape getClickbox();
}
