// Stand-in for the net.runelite.api GroundObject interface: an object lying flat on a tile.
package net.runelite.api;

public interface GroundObject
{
}
