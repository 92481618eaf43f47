// Stand-in for the net.runelite.api.events NpcDespawned event: an NPC left the world view.
package net.runelite.api.events;

import net.runelite.api.NPC;

public final class NpcDespawned
{
  private final NPC npc;

  public NpcDespawned(NPC npc)
  {
    this.npc = npc;
  }

  public NPC getNpc()
  {
    return npc;
  }
}
