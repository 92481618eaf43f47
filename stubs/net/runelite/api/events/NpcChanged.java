// Stand-in for the net.runelite.api.events NpcChanged event: an NPC was given a definition with another id.
package net.runelite.api.events;

import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;

public final class NpcChanged
{
  private final NPC npc;

  private final NPCComposition old;

  public NpcChanged(NPC npc, NPCComposition old)
  {
    this.npc = npc;
    this.old = old;
  }

  public NPC getNpc()
  {
    return npc;
  }

  /** The definition the NPC had before the change. */
  public NPCComposition getOld()
  {
    return old;
  }
}
