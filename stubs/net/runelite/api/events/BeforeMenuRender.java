// Stand-in for the net.runelite.api.events BeforeMenuRender event: posted before the open menu is drawn; consuming it skips the draw.
package net.runelite.api.events;

public class BeforeMenuRender
{
  private boolean consumed;

  public void consume()
  {
    consumed = true;
  }

  public boolean isConsumed()
  {
    return consumed;
  }
}
