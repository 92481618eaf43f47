// Stand-in for the net.runelite.api FriendsChatRank type: a friends chat rank, carried as the rank value the server sends.
package net.runelite.api;

import java.util.concurrent.ConcurrentHashMap;

public final class FriendsChatRank
{
  private static final ConcurrentHashMap<Integer, FriendsChatRank> RANKS = new ConcurrentHashMap<>();

  private final int value;

  private FriendsChatRank(int value)
  {
    this.value = value;
  }

  /** The rank with the given value; one shared instance per value. */
  public static FriendsChatRank valueOf(int value)
  {
    return RANKS.computeIfAbsent(value, FriendsChatRank::new);
  }

  public int getValue()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return "FriendsChatRank(" + value + ")";
  }
}
