// Stand-in for the net.runelite.api SceneTilePaint interface: a flat-coloured tile surface.
package net.runelite.api;

public interface SceneTilePaint
{
}
