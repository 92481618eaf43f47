// Stand-in for the net.runelite.api Actor interface: what the app reads from players and NPCs alike.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface Actor
{
  String getName();

  /** The actor this one is interacting with, or null. */
  Actor getInteracting();

  /** Current animation id; -1 when idle. */
  int getAnimation();

  int getHealthRatio();

  boolean isDead();

  LocalPoint getLocalLocation();

  WorldPoint getWorldLocation();
}
