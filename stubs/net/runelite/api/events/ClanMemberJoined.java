// Stand-in for the net.runelite.api.events ClanMemberJoined event: a member joined a clan channel.
package net.runelite.api.events;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;

public final class ClanMemberJoined
{
  private final ClanChannel clanChannel;

  private final ClanChannelMember clanMember;

  public ClanMemberJoined(ClanChannel clanChannel, ClanChannelMember clanMember)
  {
    this.clanChannel = clanChannel;
    this.clanMember = clanMember;
  }

  public ClanChannel getClanChannel()
  {
    return clanChannel;
  }

  public ClanChannelMember getClanMember()
  {
    return clanMember;
  }
}
