// Stand-in for the net.runelite.api MainBufferProvider interface: the buffer provider of the main game frame.
package net.runelite.api;

public interface MainBufferProvider extends BufferProvider
{
}
