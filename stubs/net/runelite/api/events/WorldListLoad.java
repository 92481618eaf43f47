// Stand-in for the net.runelite.api.events WorldListLoad event: the world list was loaded.
package net.runelite.api.events;

import net.runelite.api.World;

public final class WorldListLoad
{
  private final World[] worlds;

  public WorldListLoad(World[] worlds)
  {
    this.worlds = worlds;
  }

  public World[] getWorlds()
  {
    return worlds;
  }
}
