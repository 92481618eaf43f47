// Stand-in for the net.runelite.api Ignore interface: an entry of the ignore list.
package net.runelite.api;

public interface Ignore extends Nameable
{
}
