// Stand-in for the net.runelite.api Friend interface: an entry of the friend list.
package net.runelite.api;

public interface Friend extends ChatPlayer
{
}
