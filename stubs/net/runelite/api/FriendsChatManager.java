// Stand-in for the net.runelite.api FriendsChatManager interface: the joined friends chat channel and its members.
package net.runelite.api;

public interface FriendsChatManager extends NameableContainer<FriendsChatMember>
{
  /** Owner's name. */
  String getOwner();

  /** Channel name. */
  String getName();

  /** The local player's rank in the channel. */
  FriendsChatRank getMyRank();

  /** The lowest rank allowed to kick. */
  FriendsChatRank getKickRank();
}
