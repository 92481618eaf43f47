// Stand-in for the net.runelite.api.events NpcSpawned event: an NPC got its first definition in the world view.
package net.runelite.api.events;

import net.runelite.api.NPC;

public final class NpcSpawned
{
  private final NPC npc;

  public NpcSpawned(NPC npc)
  {
    this.npc = npc;
  }

  public NPC getNpc()
  {
    return npc;
  }
}
