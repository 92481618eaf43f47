// Stand-in for the net.runelite.api.events PlayerDespawned event: a player left the world view.
package net.runelite.api.events;

import net.runelite.api.Player;

public final class PlayerDespawned
{
  private final Player player;

  public PlayerDespawned(Player player)
  {
    this.player = player;
  }

  public Player getPlayer()
  {
    return player;
  }
}
