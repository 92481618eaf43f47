// Stand-in for the net.runelite.api SceneTileModel interface: a shaped tile surface.
package net.runelite.api;

public interface SceneTileModel
{
}
