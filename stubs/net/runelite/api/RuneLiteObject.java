// Stand-in for the net.runelite.api RuneLiteObject interface: a model placed in the scene by a plugin, optionally animated.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface RuneLiteObject extends Renderable
{
  void setModel(Model model);

  void setAnimation(Animation animation);

  void setShouldLoop(boolean shouldLoop);

  /** Places it at a local point on a plane. */
  void setLocation(LocalPoint point, int level);

  /** Moves its animation on by a number of client cycles. */
  void advance(int cycles);

  /** Whether it is in the scene; must be changed on the client thread. */
  boolean isActive();

  void setActive(boolean active);

  int getOrientation();

  void setOrientation(int orientation);

  int getRadius();

  void setRadius(int radius);

  boolean drawFrontTilesFirst();

  void setDrawFrontTilesFirst(boolean drawFrontTilesFirst);
}
