// Stand-in for the net.runelite.api StructComposition interface: a decoded struct of params.
package net.runelite.api;

public interface StructComposition
{
  int getId();
}
