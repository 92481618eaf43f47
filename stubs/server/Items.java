// Part of the game server stand-in: item containers. Its command sends the client's container
// packets (see osrs.ItemGrids), and it logs the client's item drags by their slots.
package server;

import java.io.IOException;
import java.util.Map;

/**
 * inv CONTAINER SLOT ITEM QTY (ITEM -1 empties the slot) | inv CONTAINER clear. The containers
 * and the item grids that show them: 93 the inventory (164:96), 94 the worn equipment (1350:4),
 * 95 the bank (12:6).
 */
class Items
{
	static final int INV_SLOT = 50;
	static final int INV_CLEAR = 51;
	static final Map<Integer, Integer> GRIDS = Map.of(93, 164 << 16 | CacheItems.INVENTORY_GRID,
		94, CacheItems.EQUIPMENT << 16 | CacheItems.EQUIPMENT_GRID, 95, 12 << 16 | CacheItems.BANK_GRID);

	/** Runs an item command for the session; false when the command is not one. */
	static boolean command(GameServer.Session session, String line) throws IOException
	{
		String[] w = line.split(" ");
		if (!"inv".equals(w[0]) || w.length < 3 || !GRIDS.containsKey(Integer.parseInt(w[1])))
		{
			return false;
		}
		int container = Integer.parseInt(w[1]);
		int grid = GRIDS.get(container);
		if ("clear".equals(w[2]))
		{
			session.send(INV_CLEAR, GameServer.packet(o -> { o.writeInt(grid); o.writeShort(container); }));
		}
		else
		{
			int item = Integer.parseInt(w[3]);
			session.send(INV_SLOT, GameServer.packet(o -> {
				o.writeInt(grid);
				o.writeShort(container);
				o.writeShort(Integer.parseInt(w[2]));
				o.writeShort(item == -1 ? 65535 : item);
				o.writeInt(w.length > 4 ? Integer.parseInt(w[4]) : 1);
			}));
		}
		return true;
	}

	/** Logs a client's item drag (itemSwap: the grid, the slot dragged from and the slot dropped on). */
	static void received(GameServer.Session session, String kind, byte[] payload)
	{
		if ("itemSwap".equals(kind))
		{
			java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(payload);
			int grid = in.getInt();
			GameServer.log(session.name + ": item dragged in " + (grid >>> 16) + ":" + (grid & 0xffff) + " from slot " + in.getShort() + " to " + in.getShort());
		}
	}
}
