// Stand-in for the net.runelite.api DecorativeObject interface: a decoration hung on a wall.
package net.runelite.api;

import java.awt.Shape;

public interface DecorativeObject extends TileObject
{
  int getXOffset();

  int getYOffset();

  Renderable getRenderable();

  Renderable getRenderable2();

  Shape getConvexHull();

  Shape getConvexHull2();

  int getConfig();
}
