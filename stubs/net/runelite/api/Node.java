// Stand-in for the net.runelite.api Node interface: an entry of the client's linked lists and node tables.
package net.runelite.api;

public interface Node
{
}
