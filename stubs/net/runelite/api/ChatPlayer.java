// Stand-in for the net.runelite.api ChatPlayer interface: a named player of a chat list, with the world it is on.
package net.runelite.api;

public interface ChatPlayer extends Nameable
{
  /** The world the player is logged in to; 0 when offline. */
  int getWorld();
}
