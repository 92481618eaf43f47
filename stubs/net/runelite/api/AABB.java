// Stand-in for the net.runelite.api AABB interface: an axis-aligned bounding box of a model.
package net.runelite.api;

public interface AABB
{
}
