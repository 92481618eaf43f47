// Stand-in for the net.runelite.api Perspective class: projection of scene-local points onto the canvas.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public final class Perspective
{
  /** Tiles along one side of the loaded scene. */
  private static final int SCENE_SIZE = 104;
  /** Points closer to the camera than this (in local units) are not projected. */
  private static final int NEAR_PLANE = 50;

  /** sin and cos of {@code i * 2pi / 2048}, scaled by 65536: the camera's angle units. */
  private static final int[] SINE = new int[2048];
  private static final int[] COSINE = new int[2048];

  static
  {
    double unit = Math.PI * 2 / 2048;
    for (int i = 0; i < 2048; i++)
    {
      SINE[i] = (int) (65536.0 * Math.sin(i * unit));
      COSINE[i] = (int) (65536.0 * Math.cos(i * unit));
    }
  }

  private Perspective()
  {
  }

  /**
   * Canvas position of a scene-local point lying on the ground of the given plane, or null when
   * the point is outside the scene or behind the camera.
   */
  public static Point localToCanvas(Client client, LocalPoint point, int plane)
  {
    int x = point.getX();
    int y = point.getY();
    if (x < 0 || y < 0 || x >= SCENE_SIZE << 7 || y >= SCENE_SIZE << 7)
    {
      return null;
    }
    return project(client, x, y, groundHeight(client, x, y, plane));
  }

  /**
   * Ground height under a local point, interpolated between the heights of the four corners of
   * its tile. Heights grow downwards; 0 when the client has no height map.
   */
  private static int groundHeight(Client client, int x, int y, int plane)
  {
    int[][][] heights = client.getTileHeights();
    if (heights == null || plane < 0 || plane >= heights.length || heights[plane] == null)
    {
      return 0;
    }
    int[][] h = heights[plane];
    int sx = x >> 7;
    int sy = y >> 7;
    if (sx >= h.length || h[sx] == null || sy >= h[sx].length)
    {
      return 0;
    }
    int sx1 = Math.min(sx + 1, h.length - 1);
    int sy1 = Math.min(sy + 1, h[sx].length - 1);
    int fx = x & 127;
    int fy = y & 127;
    int south = (h[sx][sy] * (128 - fx) + h[sx1][sy] * fx) >> 7;
    int north = (h[sx][sy1] * (128 - fx) + h[sx1][sy1] * fx) >> 7;
    return (south * (128 - fy) + north * fy) >> 7;
  }

  /**
   * Perspective projection of local point (x, y) at height z through the client's camera: move
   * to camera space, turn by the yaw around the vertical axis, tilt by the pitch, then divide by
   * depth and scale into the viewport, centred.
   */
  private static Point project(Client client, int x, int y, int z)
  {
    x -= client.getCameraX();
    y -= client.getCameraY();
    z -= client.getCameraZ();

    int yaw = client.getCameraYaw() & 2047;
    int pitch = client.getCameraPitch() & 2047;
    int yawSin = SINE[yaw];
    int yawCos = COSINE[yaw];
    int pitchSin = SINE[pitch];
    int pitchCos = COSINE[pitch];

    // yaw: sideways (right) and forward distances on the ground plane
    int side = (int) (((long) y * yawSin + (long) x * yawCos) >> 16);
    int forward = (int) (((long) y * yawCos - (long) x * yawSin) >> 16);
    // pitch: screen-down offset and depth along the view direction
    int down = (int) (((long) z * pitchCos - (long) forward * pitchSin) >> 16);
    int depth = (int) (((long) z * pitchSin + (long) forward * pitchCos) >> 16);
    if (depth < NEAR_PLANE)
    {
      return null;
    }

    int scale = client.getScale();
    int canvasX = client.getViewportWidth() / 2 + side * scale / depth + client.getViewportXOffset();
    int canvasY = client.getViewportHeight() / 2 + down * scale / depth + client.getViewportYOffset();
    return new Point(canvasX, canvasY);
  }
}
