// Stand-in for the net.runelite.api MessageNode interface: one chat line.
package net.runelite.api;

public interface MessageNode
{
  ChatMessageType getType();

  /** Sender name; looked up reflectively by the chat rewriters. */
  String getName();

  void setName(String name);

  /** Message text. */
  String getValue();

  void setValue(String value);
}
