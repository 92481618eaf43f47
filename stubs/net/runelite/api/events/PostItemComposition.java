// Stand-in for the net.runelite.api.events PostItemComposition event: an item definition was just decoded.
package net.runelite.api.events;

import net.runelite.api.ItemComposition;

public final class PostItemComposition
{
  private final ItemComposition itemComposition;

  public PostItemComposition(ItemComposition itemComposition)
  {
    this.itemComposition = itemComposition;
  }

  public ItemComposition getItemComposition()
  {
    return itemComposition;
  }
}
