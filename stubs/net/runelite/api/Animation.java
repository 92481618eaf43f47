// Stand-in for the net.runelite.api Animation interface: an animation sequence definition.
package net.runelite.api;

public interface Animation
{
}
