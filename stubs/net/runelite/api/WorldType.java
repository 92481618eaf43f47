// Stand-in for the net.runelite.api WorldType enum: the type bits of a world list entry.
package net.runelite.api;

import java.util.EnumSet;

/**
 * One constant per type bit that the client tests on a world's type mask; BETA is bit 29.
 */
public enum WorldType
{
  FLAG_1(1),
  FLAG_2(1 << 1),
  FLAG_4(1 << 2),
  FLAG_8(1 << 3),
  FLAG_256(1 << 8),
  FLAG_65536(1 << 16),
  FLAG_33554432(1 << 25),
  FLAG_134217728(1 << 27),
  BETA(1 << 29),
  FLAG_1073741824(1 << 30);

  private final int mask;

  WorldType(int mask)
  {
    this.mask = mask;
  }

  public int getMask()
  {
    return mask;
  }

  /** The types whose bit is set in the mask; bits with no constant are dropped. */
  public static EnumSet<WorldType> fromMask(int mask)
  {
    EnumSet<WorldType> types = EnumSet.noneOf(WorldType.class);
    for (WorldType type : values())
    {
      if ((mask & type.mask) != 0)
      {
        types.add(type);
      }
    }
    return types;
  }

  /** The bits of all the given types OR'd together. */
  public static int toMask(EnumSet<WorldType> types)
  {
    int mask = 0;
    for (WorldType type : types)
    {
      mask |= type.mask;
    }
    return mask;
  }
}
