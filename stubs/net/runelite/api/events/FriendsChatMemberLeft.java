// Stand-in for the net.runelite.api.events FriendsChatMemberLeft event: a member left the friends chat.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

public final class FriendsChatMemberLeft
{
  private final FriendsChatMember member;

  public FriendsChatMemberLeft(FriendsChatMember member)
  {
    this.member = member;
  }

  public FriendsChatMember getMember()
  {
    return member;
  }
}
