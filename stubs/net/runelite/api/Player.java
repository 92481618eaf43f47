// Stand-in for the net.runelite.api Player interface: a player actor.
package net.runelite.api;

public interface Player extends Actor
{
}
