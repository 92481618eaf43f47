// Stand-in for the net.runelite.api Deque interface: one of the client's linked node lists.
package net.runelite.api;

public interface Deque<T> extends Iterable<T>
{
  void addLast(T value);

  void clear();
}
