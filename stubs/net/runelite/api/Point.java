// Stand-in for the net.runelite.api Point class: an immutable canvas position.
package net.runelite.api;

public final class Point
{
  private final int x;
  private final int y;

  public Point(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }
}
