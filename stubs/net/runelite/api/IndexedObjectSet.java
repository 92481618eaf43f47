// Stand-in for the net.runelite.api IndexedObjectSet class: the live entries of a slot array, in the order of an index list.
package net.runelite.api;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A view over {@code objects[indices[0..count-1]]}; empty slots are skipped. It reads the arrays
 * it was given, so it sees later changes to them.
 */
public class IndexedObjectSet<T> implements Iterable<T>
{
  private final T[] objects;
  private final int[] indices;
  private final int count;

  public IndexedObjectSet(T[] objects, int[] indices, int count)
  {
    this.objects = objects;
    this.indices = indices;
    this.count = count;
  }

  /** The entry in slot index, or null. */
  public T byIndex(int index)
  {
    return index >= 0 && index < objects.length ? objects[index] : null;
  }

  @Override
  public Iterator<T> iterator()
  {
    return new Iterator<T>()
    {
      private int position = advance(0);

      private int advance(int from)
      {
        while (from < count && objects[indices[from]] == null)
        {
          from++;
        }
        return from;
      }

      @Override
      public boolean hasNext()
      {
        return position < count;
      }

      @Override
      public T next()
      {
        if (position >= count)
        {
          throw new NoSuchElementException();
        }
        T value = objects[indices[position]];
        position = advance(position + 1);
        return value;
      }
    };
  }
}
