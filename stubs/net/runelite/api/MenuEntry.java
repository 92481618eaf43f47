// Stand-in for the net.runelite.api MenuEntry interface: one right-click menu option.
package net.runelite.api;

public interface MenuEntry
{
  String getOption();

  void setOption(String option);

  String getTarget();

  void setTarget(String target);
}
