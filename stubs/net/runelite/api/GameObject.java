// Stand-in for the net.runelite.api GameObject interface: a scenery object occupying one or more tiles.
package net.runelite.api;

public interface GameObject
{
}
