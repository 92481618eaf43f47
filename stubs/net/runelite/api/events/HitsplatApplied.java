// Stand-in for the net.runelite.api.events HitsplatApplied event: a hitsplat was put on an actor.
package net.runelite.api.events;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;

public class HitsplatApplied
{
  private Actor actor;

  private Hitsplat hitsplat;

  public Actor getActor()
  {
    return actor;
  }

  public void setActor(Actor actor)
  {
    this.actor = actor;
  }

  public Hitsplat getHitsplat()
  {
    return hitsplat;
  }

  public void setHitsplat(Hitsplat hitsplat)
  {
    this.hitsplat = hitsplat;
  }
}
