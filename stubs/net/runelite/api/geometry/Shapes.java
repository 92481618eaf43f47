// Stand-in for the net.runelite.api.geometry Shapes class: the union of several shapes, as one Shape.
package net.runelite.api.geometry;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Shapes<T extends Shape> implements Shape
{
  private final T[] shapes;

  @SafeVarargs
  public Shapes(T... shapes)
  {
    this.shapes = shapes;
  }

  public T[] getShapes()
  {
    return shapes;
  }

  private Area union()
  {
    Area area = new Area();
    for (T shape : shapes)
    {
      area.add(new Area(shape));
    }
    return area;
  }

  @Override
  public Rectangle getBounds()
  {
    return getBounds2D().getBounds();
  }

  @Override
  public Rectangle2D getBounds2D()
  {
    Rectangle2D bounds = null;
    for (T shape : shapes)
    {
      Rectangle2D b = shape.getBounds2D();
      if (bounds == null)
      {
        bounds = (Rectangle2D) b.clone();
      }
      else
      {
        bounds.add(b);
      }
    }
    return bounds == null ? new Rectangle2D.Double() : bounds;
  }

  @Override
  public boolean contains(double x, double y)
  {
    for (T shape : shapes)
    {
      if (shape.contains(x, y))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean contains(Point2D p)
  {
    return contains(p.getX(), p.getY());
  }

  @Override
  public boolean intersects(double x, double y, double w, double h)
  {
    for (T shape : shapes)
    {
      if (shape.intersects(x, y, w, h))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean intersects(Rectangle2D r)
  {
    return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  @Override
  public boolean contains(double x, double y, double w, double h)
  {
    return union().contains(x, y, w, h);
  }

  @Override
  public boolean contains(Rectangle2D r)
  {
    return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  /**
   * In this stub the path is the outline of the merged Area, so overlaps disappear; RuneLite's
   * Shapes instead joins each shape's own path, one after another.
   */
  @Override
  public PathIterator getPathIterator(AffineTransform at)
  {
    return union().getPathIterator(at);
  }

  @Override
  public PathIterator getPathIterator(AffineTransform at, double flatness)
  {
    return union().getPathIterator(at, flatness);
  }
}
