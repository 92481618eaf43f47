// Stand-in for the net.runelite.api.dbtable DBRowConfig interface: one row of a cache database table.
package net.runelite.api.dbtable;

public interface DBRowConfig
{
  /** The id of the table the row belongs to, or -1. */
  int getTableID();
}
