// Stand-in for the net.runelite.api.events PostObjectComposition event: an object definition was just decoded.
package net.runelite.api.events;

import net.runelite.api.ObjectComposition;

public final class PostObjectComposition
{
  private final ObjectComposition objectComposition;

  public PostObjectComposition(ObjectComposition objectComposition)
  {
    this.objectComposition = objectComposition;
  }

  public ObjectComposition getObjectComposition()
  {
    return objectComposition;
  }
}
