// Stand-in for the net.runelite.api.coords LocalPoint class: an immutable position in scene-local units.
package net.runelite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.WorldView;

/**
 * A point in the loaded scene, in local units: 128 per tile, so a tile's centre is
 * {@code (sceneX << 7) + 64}. The world view says which scene the point belongs to.
 */
public final class LocalPoint
{
  /** Tiles along one side of the loaded scene. */
  private static final int SCENE_SIZE = 104;

  private final int x;
  private final int y;
  private final int worldView;

  /** A point in the top-level scene (world view -1). */
  public LocalPoint(int x, int y)
  {
    this(x, y, -1);
  }

  public LocalPoint(int x, int y, int worldView)
  {
    this.x = x;
    this.y = y;
    this.worldView = worldView;
  }

  /** A point in the given world view's scene; a null view means the top level. */
  public LocalPoint(int x, int y, WorldView worldView)
  {
    this(x, y, worldView == null ? -1 : worldView.getId());
  }

  /**
   * The centre of the tile at a world point, or null when the tile lies outside the loaded scene.
   */
  public static LocalPoint fromWorld(Client client, WorldPoint world)
  {
    int sceneX = world.getX() - client.getBaseX();
    int sceneY = world.getY() - client.getBaseY();
    if (sceneX < 0 || sceneY < 0 || sceneX >= SCENE_SIZE || sceneY >= SCENE_SIZE)
    {
      return null;
    }
    return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
  }

  /** The centre of a scene tile of the given scene. */
  public static LocalPoint fromScene(int sceneX, int sceneY, net.runelite.api.Scene scene)
  {
    return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64, scene.getWorldViewId());
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getWorldView()
  {
    return worldView;
  }

  /** Scene tile column holding the point. */
  public int getSceneX()
  {
    return x >> 7;
  }

  /** Scene tile row holding the point. */
  public int getSceneY()
  {
    return y >> 7;
  }
}
