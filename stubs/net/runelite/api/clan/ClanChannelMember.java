// Stand-in for the net.runelite.api.clan ClanChannelMember interface: a player in a clan channel, with its world and rank.
package net.runelite.api.clan;

import net.runelite.api.ChatPlayer;

public interface ClanChannelMember extends ChatPlayer
{
  ClanRank getRank();
}
