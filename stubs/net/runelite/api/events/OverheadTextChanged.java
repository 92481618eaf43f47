// Stand-in for the net.runelite.api.events OverheadTextChanged event: the text over an actor's head changed.
package net.runelite.api.events;

import net.runelite.api.Actor;

public final class OverheadTextChanged
{
  private final Actor actor;

  private final String overheadText;

  public OverheadTextChanged(Actor actor, String overheadText)
  {
    this.actor = actor;
    this.overheadText = overheadText;
  }

  public Actor getActor()
  {
    return actor;
  }

  public String getOverheadText()
  {
    return overheadText;
  }
}
