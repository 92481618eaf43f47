// Stand-in for the net.runelite.api.model Jarvis class: convex hull of projected points by gift wrapping.
package net.runelite.api.model;

import java.awt.Polygon;

public final class Jarvis
{
  private Jarvis()
  {
  }

  /**
   * Convex hull of the points (xs[i], ys[i]), walked counter-clockwise from the leftmost point;
   * points with x == Integer.MIN_VALUE (not projected) are skipped. Null when no point is left.
   */
  public static Polygon convexHull(int[] xs, int[] ys)
  {
    int count = Math.min(xs.length, ys.length);
    int start = -1;
    for (int i = 0; i < count; i++)
    {
      if (xs[i] == Integer.MIN_VALUE)
      {
        continue;
      }
      if (start == -1 || xs[i] < xs[start] || (xs[i] == xs[start] && ys[i] < ys[start]))
      {
        start = i;
      }
    }
    if (start == -1)
    {
      return null;
    }

    Polygon hull = new Polygon();
    int current = start;
    do
    {
      hull.addPoint(xs[current], ys[current]);
      int next = -1;
      for (int i = 0; i < count; i++)
      {
        if (xs[i] == Integer.MIN_VALUE || i == current)
        {
          continue;
        }
        if (next == -1)
        {
          next = i;
          continue;
        }
        long cross = (long) (xs[next] - xs[current]) * (ys[i] - ys[current])
          - (long) (ys[next] - ys[current]) * (xs[i] - xs[current]);
        if (cross < 0 || (cross == 0 && distance(xs, ys, current, i) > distance(xs, ys, current, next)))
        {
          next = i;
        }
      }
      if (next == -1 || (xs[next] == xs[current] && ys[next] == ys[current]))
      {
        break;
      }
      current = next;
    }
    while (current != start && hull.npoints <= count);
    return hull;
  }

  private static long distance(int[] xs, int[] ys, int a, int b)
  {
    long dx = xs[b] - xs[a];
    long dy = ys[b] - ys[a];
    return dx * dx + dy * dy;
  }
}
