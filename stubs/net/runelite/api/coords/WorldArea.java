// Stand-in for the net.runelite.api.coords WorldArea class: a rectangle of world tiles on one plane, from its south-west tile.
package net.runelite.api.coords;

public class WorldArea
{
  private final int x;

  private final int y;

  private final int width;

  private final int height;

  private final int plane;

  public WorldArea(WorldPoint location, int width, int height)
  {
    this.x = location.getX();
    this.y = location.getY();
    this.width = width;
    this.height = height;
    this.plane = location.getPlane();
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public int getPlane()
  {
    return plane;
  }
}
