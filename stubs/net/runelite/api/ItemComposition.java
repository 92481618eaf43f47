// Stand-in for the net.runelite.api ItemComposition interface: an item definition's name and price.
package net.runelite.api;

public interface ItemComposition
{
  String getName();

  int getPrice();
}
