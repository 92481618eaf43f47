// Stand-in for the net.runelite.api IndexDataBase interface: a cache index, passed back to Client.getSprites.
package net.runelite.api;

public interface IndexDataBase
{
}
