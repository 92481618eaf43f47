// Stand-in for the net.runelite.api PendingLogin interface: a friend whose log-in to a world was announced but not yet applied.
package net.runelite.api;

public interface PendingLogin
{
  String getName();

  short getWorld();
}
