// Stand-in for the net.runelite.api.events GraphicChanged event: an actor's spot animations changed.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class GraphicChanged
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
