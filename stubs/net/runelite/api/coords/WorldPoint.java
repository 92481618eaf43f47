// Stand-in for the net.runelite.api.coords WorldPoint class: an immutable world tile position.
package net.runelite.api.coords;

public final class WorldPoint
{
  private final int x;
  private final int y;
  private final int plane;

  public WorldPoint(int x, int y, int plane)
  {
    this.x = x;
    this.y = y;
    this.plane = plane;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getPlane()
  {
    return plane;
  }

  @Override
  public String toString()
  {
    return "WorldPoint(" + x + ", " + y + ", " + plane + ")";
  }
}
