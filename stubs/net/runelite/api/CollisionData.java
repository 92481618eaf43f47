// Stand-in for the net.runelite.api CollisionData interface: the movement flags of one plane.
package net.runelite.api;

public interface CollisionData
{
  /** Flags indexed [sceneX][sceneY]. */
  int[][] getFlags();
}
