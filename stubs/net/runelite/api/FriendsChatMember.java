// Stand-in for the net.runelite.api FriendsChatMember interface: a member of the friends chat channel.
package net.runelite.api;

public interface FriendsChatMember extends ChatPlayer
{
  FriendsChatRank getRank();
}
