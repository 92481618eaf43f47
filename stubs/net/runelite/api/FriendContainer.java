// Stand-in for the net.runelite.api FriendContainer interface: the friend list and its queued login notices.
package net.runelite.api;

public interface FriendContainer extends NameableContainer<Friend>
{
  Deque<PendingLogin> getPendingLogins();
}
