// Stand-in for the net.runelite.api MessageNode interface: one chat line.
package net.runelite.api;

public interface MessageNode extends Node
{
  ChatMessageType getType();

  /** Sender name; looked up reflectively by the chat rewriters. */
  String getName();

  void setName(String name);

  /** Message text. */
  String getValue();

  void setValue(String value);

  /** The message's id (its key in Client.getMessages). */
  int getId();

  /** Who sent it, for messages with a sender other than the player named (such as a channel). */
  String getSender();

  void setSender(String sender);

  /** Seconds since the epoch when it arrived. */
  int getTimestamp();

  void setTimestamp(int timestamp);

  /** The message as a plugin reformatted it, or null. */
  String getRuneLiteFormatMessage();

  void setRuneLiteFormatMessage(String runeLiteFormatMessage);
}
