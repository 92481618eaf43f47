// Stand-in for the net.runelite.api MenuEntry interface: one right-click menu option.
package net.runelite.api;

import java.util.function.Consumer;

import net.runelite.api.widgets.Widget;

public interface MenuEntry
{
  String getOption();

  MenuEntry setOption(String option);

  String getTarget();

  MenuEntry setTarget(String target);

  int getIdentifier();

  MenuEntry setIdentifier(int identifier);

  MenuAction getType();

  MenuEntry setType(MenuAction type);

  int getParam0();

  MenuEntry setParam0(int param0);

  int getParam1();

  MenuEntry setParam1(int param1);

  int getItemId();

  MenuEntry setItemId(int itemId);

  /** The world view the entry belongs to; -1 for the top level. */
  int getWorldViewId();

  MenuEntry setWorldViewId(int worldViewId);

  boolean isForceLeftClick();

  MenuEntry setForceLeftClick(boolean forceLeftClick);

  /** A deprioritized entry sorts below the others. */
  boolean isDeprioritized();

  MenuEntry setDeprioritized(boolean deprioritized);

  /** Sets a handler run when the entry is clicked. */
  MenuEntry onClick(Consumer<MenuEntry> handler);

  Consumer<MenuEntry> onClick();

  /** Whether the entry is an inventory item operation. */
  boolean isItemOp();

  /** The item operation number (1 to 5), or -1. */
  int getItemOp();

  /** The component the entry acts on, or null. */
  Widget getWidget();

  /** The npc the entry acts on, or null. */
  NPC getNpc();

  /** The player the entry acts on, or null. */
  Player getPlayer();

  /** The npc or player the entry acts on, or null. */
  Actor getActor();

  Menu getSubMenu();

  Menu createSubMenu();

  void deleteSubMenu();
}
