// Stand-in for the net.runelite.api.events FriendsChatMemberJoined event: a member joined the friends chat.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

public final class FriendsChatMemberJoined
{
  private final FriendsChatMember member;

  public FriendsChatMemberJoined(FriendsChatMember member)
  {
    this.member = member;
  }

  public FriendsChatMember getMember()
  {
    return member;
  }
}
