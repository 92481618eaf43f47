// Stand-in for the net.runelite.api Texture interface: one loaded texture (only counted by the app).
package net.runelite.api;

public interface Texture
{
}
