// Stand-in for the net.runelite.api EnumComposition interface: a cache enum mapping int keys to int or string values.
package net.runelite.api;

public interface EnumComposition
{
  int[] getKeys();

  int[] getIntVals();

  String[] getStringVals();

  /** The value under the key, or the enum's default. */
  int getIntValue(int key);

  String getStringValue(int key);

  int size();
}
