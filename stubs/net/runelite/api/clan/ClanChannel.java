// Stand-in for the net.runelite.api.clan ClanChannel interface: a clan chat channel and the players in it.
package net.runelite.api.clan;

import java.util.List;

public interface ClanChannel
{
  String getName();

  List<ClanChannelMember> getMembers();

  /** The member with this name, or null. */
  ClanChannelMember findMember(String name);
}
