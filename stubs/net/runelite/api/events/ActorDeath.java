// Stand-in for the net.runelite.api.events ActorDeath event: an actor's health reached zero.
package net.runelite.api.events;

import net.runelite.api.Actor;

public final class ActorDeath
{
  private final Actor actor;

  public ActorDeath(Actor actor)
  {
    this.actor = actor;
  }

  public Actor getActor()
  {
    return actor;
  }
}
