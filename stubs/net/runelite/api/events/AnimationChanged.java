// Stand-in for the net.runelite.api.events AnimationChanged event: an actor's animation changed.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class AnimationChanged
{
  private Actor actor;

  public Actor getActor()
  {
    return actor;
  }

  public void setActor(Actor actor)
  {
    this.actor = actor;
  }
}
