// Stand-in for the net.runelite.api DynamicObject interface: a scene object that plays an animation.
package net.runelite.api;

public interface DynamicObject extends Renderable
{
  /** The animation being played, or null. */
  Animation getAnimation();

  /** Index of the current frame. */
  int getAnimFrame();

  /** Game cycle the current frame started on. */
  int getAnimCycle();
}
