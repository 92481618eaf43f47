// Stand-in for the net.runelite.api WorldEntity interface: a moving entity (such as a boat) that carries its own world view.
package net.runelite.api;

public interface WorldEntity
{
}
