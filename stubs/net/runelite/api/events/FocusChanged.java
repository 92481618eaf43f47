// Stand-in for the net.runelite.api.events FocusChanged event: the client canvas gained or lost keyboard focus.
package net.runelite.api.events;

public final class FocusChanged
{
  private boolean focused;

  public boolean isFocused()
  {
    return focused;
  }

  public void setFocused(boolean focused)
  {
    this.focused = focused;
  }
}
