// Stand-in for the net.runelite.api.events NameableNameChanged event: a friend or ignore entry got a new name.
package net.runelite.api.events;

import net.runelite.api.Nameable;

public final class NameableNameChanged
{
  private final Nameable nameable;

  public NameableNameChanged(Nameable nameable)
  {
    this.nameable = nameable;
  }

  public Nameable getNameable()
  {
    return nameable;
  }
}
