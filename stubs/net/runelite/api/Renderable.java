// Stand-in for the net.runelite.api Renderable interface: something the scene draws (passed to Callbacks.draw).
package net.runelite.api;

public interface Renderable
{
}
