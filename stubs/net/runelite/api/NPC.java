// Stand-in for the net.runelite.api NPC interface: an NPC actor and its index in the client's NPC table.
package net.runelite.api;

public interface NPC extends Actor
{
  int getIndex();
}
