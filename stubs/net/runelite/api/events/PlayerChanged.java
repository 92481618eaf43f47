// Stand-in for the net.runelite.api.events PlayerChanged event: a player's appearance was updated.
package net.runelite.api.events;

import net.runelite.api.Player;

public final class PlayerChanged
{
  private final Player player;

  public PlayerChanged(Player player)
  {
    this.player = player;
  }

  public Player getPlayer()
  {
    return player;
  }
}
