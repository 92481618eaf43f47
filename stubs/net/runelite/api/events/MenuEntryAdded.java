// Stand-in for the net.runelite.api.events MenuEntryAdded event: an entry was appended to the menu.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public final class MenuEntryAdded
{
  private final MenuEntry menuEntry;

  public MenuEntryAdded(MenuEntry menuEntry)
  {
    this.menuEntry = menuEntry;
  }

  public MenuEntry getMenuEntry()
  {
    return menuEntry;
  }

  public String getOption()
  {
    return menuEntry.getOption();
  }

  public String getTarget()
  {
    return menuEntry.getTarget();
  }
}
