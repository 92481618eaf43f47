// Stand-in for the net.runelite.api Projectile interface: a projectile in flight.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface Projectile
{
  int getId();

  /** The actor it flies at, or null. */
  Actor getInteracting();

  int getFloor();

  int getX1();

  int getY1();

  double getX();

  double getY();

  double getZ();

  double getVelocityX();

  double getVelocityY();

  double getVelocityZ();

  double getScalar();

  int getStartHeight();

  int getEndHeight();

  int getHeight();

  int getSlope();

  int getStartCycle();

  int getEndCycle();

  void setEndCycle(int endCycle);

  int getRemainingCycles();

  int getAnimationFrame();

  /** Where it is heading. */
  LocalPoint getTarget();

  /** The animation the projectile plays. */
  Animation getAnimation();
}
