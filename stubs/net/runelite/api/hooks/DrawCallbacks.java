// Stand-in for the net.runelite.api.hooks DrawCallbacks interface: a GPU draw hook (the app only clears it).
package net.runelite.api.hooks;

public interface DrawCallbacks
{
}
