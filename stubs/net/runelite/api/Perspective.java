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
   * Ground height under a scene-local point on the given plane (heights grow downwards), or 0
   * when the point lies outside the scene.
   */
  public static int getTileHeight(Client client, LocalPoint point, int plane)
  {
    int x = point.getX();
    int y = point.getY();
    if (x < 0 || y < 0 || x >= SCENE_SIZE << 7 || y >= SCENE_SIZE << 7)
    {
      return 0;
    }
    return groundHeight(client, x, y, plane);
  }

  /**
   * Canvas position of a scene-local point zOffset units above the ground of the given plane, or
   * null when the point is outside the scene or behind the camera.
   */
  public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset)
  {
    int x = point.getX();
    int y = point.getY();
    if (x < 0 || y < 0 || x >= SCENE_SIZE << 7 || y >= SCENE_SIZE << 7)
    {
      return null;
    }
    return project(client, x, y, groundHeight(client, x, y, plane) - zOffset);
  }

  /**
   * Projects count model vertices onto the canvas. The model stands at local (x, y) with its base
   * at height z, turned by orientation (2048 units per turn) around the vertical axis.
   * xs and ys are the ground axes of the vertices, zs their heights. Vertices behind the camera
   * get Integer.MIN_VALUE in both outputs.
   */
  public static void modelToCanvas(Client client, int count, int x, int y, int z, int orientation,
    float[] xs, float[] ys, float[] zs, int[] x2d, int[] y2d)
  {
    int sin = SINE[orientation & 2047];
    int cos = COSINE[orientation & 2047];
    for (int i = 0; i < count; i++)
    {
      int vx = (int) xs[i];
      int vy = (int) ys[i];
      int rx = (int) (((long) vy * sin + (long) vx * cos) >> 16);
      int ry = (int) (((long) vy * cos - (long) vx * sin) >> 16);
      Point p = project(client, x + rx, y + ry, z + (int) zs[i]);
      if (p == null)
      {
        x2d[i] = Integer.MIN_VALUE;
        y2d[i] = Integer.MIN_VALUE;
      }
      else
      {
        x2d[i] = p.getX();
        y2d[i] = p.getY();
      }
    }
  }

  /**
   * Canvas outline of an area of sizeX by sizeY tiles centred on a local point, zOffset units
   * above the ground; null when a corner cannot be projected.
   */
  public static java.awt.Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY,
    int plane, int zOffset)
  {
    int halfX = sizeX * 128 / 2;
    int halfY = sizeY * 128 / 2;
    int[][] corners = {
      {point.getX() - halfX, point.getY() - halfY},
      {point.getX() + halfX, point.getY() - halfY},
      {point.getX() + halfX, point.getY() + halfY},
      {point.getX() - halfX, point.getY() + halfY},
    };
    java.awt.Polygon poly = new java.awt.Polygon();
    for (int[] corner : corners)
    {
      int cx = Math.max(0, Math.min(corner[0], (SCENE_SIZE << 7) - 1));
      int cy = Math.max(0, Math.min(corner[1], (SCENE_SIZE << 7) - 1));
      Point p = project(client, corner[0], corner[1], groundHeight(client, cx, cy, plane) - zOffset);
      if (p == null)
      {
        return null;
      }
      poly.addPoint(p.getX(), p.getY());
    }
    return poly;
  }

  /**
   * Where to draw text so that it is centred over a local point, zOffset units above the ground;
   * the y is the text's baseline. Null when the point cannot be projected.
   */
  public static Point getCanvasTextLocation(Client client, java.awt.Graphics2D graphics, LocalPoint point,
    String text, int zOffset)
  {
    if (text == null)
    {
      return null;
    }
    Point p = localToCanvas(client, point, client.getPlane(), zOffset);
    if (p == null)
    {
      return null;
    }
    int width = graphics.getFontMetrics().stringWidth(text);
    return new Point(p.getX() - width / 2, p.getY());
  }

  /** Canvas outline of a square area of size by size tiles centred on a local point, at ground level. */
  public static java.awt.Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int size)
  {
    return getCanvasTileAreaPoly(client, point, size, size, client.getPlane(), 0);
  }

  /** Canvas outline of the tile a local point is on, at ground level; null when off screen. */
  public static java.awt.Polygon getCanvasTilePoly(Client client, LocalPoint point)
  {
    return getCanvasTileAreaPoly(client, point, 1, 1, client.getPlane(), 0);
  }

  /**
   * Where to draw an image so that it is centred over a local point, zOffset units above the
   * ground (its top-left corner); null when the point cannot be projected.
   */
  public static Point getCanvasImageLocation(Client client, LocalPoint point, java.awt.image.BufferedImage image,
    int zOffset)
  {
    Point p = localToCanvas(client, point, client.getPlane(), zOffset);
    return p == null ? null : new Point(p.getX() - image.getWidth() / 2, p.getY() - image.getHeight() / 2);
  }

  /** Like getCanvasImageLocation, for a sprite. */
  public static Point getCanvasSpriteLocation(Client client, LocalPoint point, SpritePixels sprite, int zOffset)
  {
    Point p = localToCanvas(client, point, client.getPlane(), zOffset);
    return p == null ? null : new Point(p.getX() - sprite.getWidth() / 2, p.getY() - sprite.getHeight() / 2);
  }

  /**
   * Canvas outline (convex hull) of a model standing at local (x, y) with its base at height z,
   * turned by orientation; null when no vertex can be projected.
   */
  public static java.awt.Shape getClickbox(Client client, Model model, int orientation, int x, int y, int z)
  {
    if (model == null)
    {
      return null;
    }
    int count = model.getVerticesCount();
    int[] x2d = new int[count];
    int[] y2d = new int[count];
    modelToCanvas(client, count, x, y, z, orientation, model.getVerticesX(), model.getVerticesZ(),
      model.getVerticesY(), x2d, y2d);
    return convexHull(x2d, y2d, count);
  }

  /**
   * Minimap position of a local point, measured from the local player at 4 pixels per tile and
   * turned with the camera; null beyond the minimap's reach or without a minimap.
   */
  public static Point localToMinimap(Client client, LocalPoint point)
  {
    Player player = client.getLocalPlayer();
    Point centre = client.getMinimapCenter();
    if (player == null || centre == null || point == null)
    {
      return null;
    }
    LocalPoint origin = player.getLocalLocation();
    int dx = (point.getX() >> 5) - (origin.getX() >> 5);
    int dy = (point.getY() >> 5) - (origin.getY() >> 5);
    if (dx * dx + dy * dy >= 6400)
    {
      return null;
    }
    int angle = client.getCameraYaw() & 2047;
    int sin = SINE[angle];
    int cos = COSINE[angle];
    int mx = (int) (((long) dy * sin + (long) dx * cos) >> 16);
    int my = (int) (((long) dy * cos - (long) dx * sin) >> 16);
    return new Point(centre.getX() + mx, centre.getY() - my);
  }

  /** Convex hull of the projected points (monotone chain), skipping unprojected ones. */
  private static java.awt.Polygon convexHull(int[] xs, int[] ys, int count)
  {
    java.util.List<int[]> pts = new java.util.ArrayList<>();
    for (int i = 0; i < count; i++)
    {
      if (xs[i] != Integer.MIN_VALUE)
      {
        pts.add(new int[]{xs[i], ys[i]});
      }
    }
    if (pts.isEmpty())
    {
      return null;
    }
    pts.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
    int n = pts.size();
    int[][] hull = new int[2 * n][];
    int k = 0;
    for (int i = 0; i < n; i++)
    {
      while (k >= 2 && cross(hull[k - 2], hull[k - 1], pts.get(i)) <= 0)
      {
        k--;
      }
      hull[k++] = pts.get(i);
    }
    for (int i = n - 2, lower = k + 1; i >= 0; i--)
    {
      while (k >= lower && cross(hull[k - 2], hull[k - 1], pts.get(i)) <= 0)
      {
        k--;
      }
      hull[k++] = pts.get(i);
    }
    java.awt.Polygon poly = new java.awt.Polygon();
    for (int i = 0; i < Math.max(1, k - 1); i++)
    {
      poly.addPoint(hull[i][0], hull[i][1]);
    }
    return poly;
  }

  private static long cross(int[] o, int[] a, int[] b)
  {
    return (long) (a[0] - o[0]) * (b[1] - o[1]) - (long) (a[1] - o[1]) * (b[0] - o[0]);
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
