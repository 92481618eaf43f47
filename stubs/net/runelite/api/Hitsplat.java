// Stand-in for the net.runelite.api Hitsplat class: one hitsplat (type, amount) and the game cycle it disappears on.
package net.runelite.api;

public class Hitsplat
{
  private final int hitsplatType;

  private final int amount;

  private final int disappearsOnGameCycle;

  public Hitsplat(int hitsplatType, int amount, int disappearsOnGameCycle)
  {
    this.hitsplatType = hitsplatType;
    this.amount = amount;
    this.disappearsOnGameCycle = disappearsOnGameCycle;
  }

  public int getHitsplatType()
  {
    return hitsplatType;
  }

  public int getAmount()
  {
    return amount;
  }

  public int getDisappearsOnGameCycle()
  {
    return disappearsOnGameCycle;
  }
}
