// Stand-in for the net.runelite.api.events RemovedFriend event: a friend or ignore entry is about to be removed.
package net.runelite.api.events;

import net.runelite.api.Nameable;

public final class RemovedFriend
{
  private final Nameable nameable;

  public RemovedFriend(Nameable nameable)
  {
    this.nameable = nameable;
  }

  public Nameable getNameable()
  {
    return nameable;
  }
}
