// Stand-in for the net.runelite.api Menu interface: a right-click menu and its entries.
package net.runelite.api;

public interface Menu
{
  MenuEntry[] getMenuEntries();

  void setMenuEntries(MenuEntry[] entries);

  /** Inserts a blank entry at the position (negative counts from the end) and returns it. */
  MenuEntry createMenuEntry(int position);

  void removeMenuEntry(MenuEntry entry);

  int getMenuX();

  int getMenuY();

  int getMenuWidth();

  int getMenuHeight();
}
