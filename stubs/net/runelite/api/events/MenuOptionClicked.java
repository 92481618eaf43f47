// Stand-in for the net.runelite.api.events MenuOptionClicked event: a menu entry was clicked; a subscriber may consume it.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public final class MenuOptionClicked
{
  private final MenuEntry menuEntry;
  private boolean consumed;

  public MenuOptionClicked(MenuEntry menuEntry)
  {
    this.menuEntry = menuEntry;
  }

  public MenuEntry getMenuEntry()
  {
    return menuEntry;
  }

  public String getMenuOption()
  {
    return menuEntry.getOption();
  }

  public String getMenuTarget()
  {
    return menuEntry.getTarget();
  }

  /** Stops the client from carrying out the click. */
  public void consume()
  {
    consumed = true;
  }

  public boolean isConsumed()
  {
    return consumed;
  }
}
