// Stand-in for the net.runelite.api.events PostStructComposition event: a struct was decoded.
package net.runelite.api.events;

import net.runelite.api.StructComposition;

public class PostStructComposition
{
  private StructComposition structComposition;

  public StructComposition getStructComposition()
  {
    return structComposition;
  }

  public void setStructComposition(StructComposition structComposition)
  {
    this.structComposition = structComposition;
  }
}
