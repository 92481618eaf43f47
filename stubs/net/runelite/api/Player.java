// Stand-in for the net.runelite.api Player interface: a player actor.
package net.runelite.api;

public interface Player extends Actor
{
  int getId();

  int getCombatLevel();

  int getTeam();

  boolean isFriend();

  boolean isFriendsChatMember();

  boolean isClanMember();

  PlayerComposition getPlayerComposition();

  /** The local player's skull; null for other players or none. */
  SkullIcon getSkullIcon();

  HeadIcon getOverheadIcon();

  /** One canvas triangle per model face. */
  java.awt.Polygon[] getPolygons();

  java.awt.Shape getConvexHull();
}
