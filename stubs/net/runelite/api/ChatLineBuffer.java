// Stand-in for the net.runelite.api ChatLineBuffer interface: the lines of one chat type.
package net.runelite.api;

public interface ChatLineBuffer
{
  /** The buffer's lines; unused slots are null. */
  MessageNode[] getLines();

  void removeMessageNode(MessageNode node);
}
