// Stand-in for the net.runelite.api NpcOverrides interface: per-NPC replacements of the definition's models and colours.
package net.runelite.api;

public interface NpcOverrides
{
}
