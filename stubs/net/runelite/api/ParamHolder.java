// Stand-in for the net.runelite.api ParamHolder interface: a definition carrying a table of int and string params by id.
package net.runelite.api;

public interface ParamHolder
{
  /** The param table, or null when the definition has no params. */
  IterableHashTable<Node> getParams();

  void setParams(IterableHashTable<Node> params);

  int getIntValue(int paramID);

  void setValue(int paramID, int value);

  String getStringValue(int paramID);

  void setValue(int paramID, String value);
}
