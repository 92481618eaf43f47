// Stand-in for the net.runelite.api.events PostMenuSort event: posted after the client sorts the menu.
package net.runelite.api.events;

public class PostMenuSort
{
}
