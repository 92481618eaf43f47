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

  /** The world tile holding local point (x, y) of the client's top-level scene. */
  public static WorldPoint fromLocal(net.runelite.api.Client client, int x, int y, int plane)
  {
    return new WorldPoint((x >>> 7) + client.getBaseX(), (y >>> 7) + client.getBaseY(), plane);
  }

  /** The world tile holding local point (x, y) of a world view's scene. */
  public static WorldPoint fromLocal(net.runelite.api.WorldView view, int x, int y, int plane)
  {
    return new WorldPoint((x >>> 7) + view.getBaseX(), (y >>> 7) + view.getBaseY(), plane);
  }

  /** The world tile at a scene tile of the given scene. */
  public static WorldPoint fromScene(net.runelite.api.Scene scene, int sceneX, int sceneY, int plane)
  {
    return new WorldPoint(sceneX + scene.getBaseX(), sceneY + scene.getBaseY(), plane);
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
