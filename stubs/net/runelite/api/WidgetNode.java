// Stand-in for the net.runelite.api WidgetNode interface: an entry of the client's component table.
package net.runelite.api;

public interface WidgetNode extends Node
{
  /** Id of the interface group opened in this slot. */
  int getId();

  int getModalMode();

  /** Key of the slot: the packed id of the component the group is opened in. */
  long getHash();
}
