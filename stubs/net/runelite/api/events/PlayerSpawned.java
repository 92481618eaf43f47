// Stand-in for the net.runelite.api.events PlayerSpawned event: a player entered the world view.
package net.runelite.api.events;

import net.runelite.api.Player;

public final class PlayerSpawned
{
  private final Player player;

  public PlayerSpawned(Player player)
  {
    this.player = player;
  }

  public Player getPlayer()
  {
    return player;
  }
}
