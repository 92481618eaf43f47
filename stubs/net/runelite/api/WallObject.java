// Stand-in for the net.runelite.api WallObject interface: a wall on a tile edge.
package net.runelite.api;

public interface WallObject
{
}
