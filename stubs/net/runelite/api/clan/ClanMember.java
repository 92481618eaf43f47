// Stand-in for the net.runelite.api.clan ClanMember interface: a member of a clan's settings, with rank and join date.
package net.runelite.api.clan;

import java.time.LocalDate;

public interface ClanMember
{
  String getName();

  ClanRank getRank();

  LocalDate getJoinDate();
}
