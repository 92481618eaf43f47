// Part of the game server stand-in: the config index of its plain cache (the definitions the
// client's jobs read: varbits, items, NPCs) and the items' placeholder model, each in the form the
// client's decoder reads.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The config index (2): group 9 the NPCs (osrs.AnimationDef), group 10 the items
 * (osrs.ItemDefinition), group 14 the varbits (osrs.VarbitDefinition); a file per id, each a run
 * of opcodes ended by 0. The model index (7) holds the items' placeholder model, a cube (see
 * osrs.MutableModelData.decode), as model 0.
 */
public class CacheConfig
{
	static final int CONFIG = 2;
	static final int NPCS = 9;
	static final int ITEMS = 10;
	static final int VARBITS = 14;
	static final int MODELS = 7;

	/** Varbits by id: the varp, its low and high bit (the side panels, the chat's transparency, a HUD flag). */
	static final int[][] VARBITS_BY_ID = {{4607, 1055, 0, 0}, {4608, 1055, 1, 1}, {12377, 1055, 2, 2}};

	/** Items by id: name, price and colour (16-bit hue, saturation, lightness) (coins, the boosting potions the boost bar shows, a few drops). */
	static final Object[][] ITEMS_BY_ID = {{995, "Coins", 1, 8128}, {2572, "Ring", 8000, 22464},
		{4447, "Lamp", 1, 5056}, {1555, "Kitten", 1, 43968}, {526, "Bones", 40, 127}, {1351, "Bronze axe", 16, 4000},
		{1205, "Bronze dagger", 10, 4000}, {CacheActors.COIN_PILE, "Gold pile", 1, 8128}};

	/** NPCs by id: name, combat level (0: none) and options. */
	static final Object[][] NPCS_BY_ID = {{3010, "Banker", 0, new String[] {"Talk-to", "Bank", "Collect"}},
		{3080, "Goblin", 2, new String[] {null, "Attack"}}};

	static void add(CacheService cache)
	{
		Map<Integer, byte[]> varbits = new TreeMap<>();
		for (int[] varbit : VARBITS_BY_ID)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(1);
			CacheService.writeShort(out, varbit[1]);
			out.write(varbit[2]);
			out.write(varbit[3]);
			out.write(0);
			varbits.put(varbit[0], out.toByteArray());
		}
		cache.add(CONFIG, VARBITS, null, varbits);

		// Opcode 1 the model, 40 a recolour of the model's colour 0, 2 the name, 12 the price (int).
		Map<Integer, byte[]> items = new TreeMap<>();
		for (Object[] item : ITEMS_BY_ID)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(1);
			CacheService.writeShort(out, 0);
			out.write(40);
			out.write(1);
			CacheService.writeShort(out, 0);
			CacheService.writeShort(out, (Integer) item[3]);
			out.write(2);
			out.writeBytes(CacheService.string((String) item[1]));
			out.write(12);
			CacheService.writeInt(out, (Integer) item[2]);
			CacheActors.item(out, (Integer) item[0]);
			out.write(0);
			items.put((Integer) item[0], out.toByteArray());
		}
		cache.add(CONFIG, ITEMS, null, items);

		// Opcode 2 the name, 95 the combat level (short), 30 + n option n (string).
		Map<Integer, byte[]> npcs = new TreeMap<>();
		for (Object[] npc : NPCS_BY_ID)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(2);
			out.writeBytes(CacheService.string((String) npc[1]));
			if ((Integer) npc[2] > 0)
			{
				out.write(95);
				CacheService.writeShort(out, (Integer) npc[2]);
			}
			String[] options = (String[]) npc[3];
			for (int i = 0; i < options.length; ++i)
			{
				if (options[i] != null)
				{
					out.write(30 + i);
					out.writeBytes(CacheService.string(options[i]));
				}
			}
			CacheActors.npc(out, (Integer) npc[0]);
			out.write(0);
			npcs.put((Integer) npc[0], out.toByteArray());
		}
		cache.add(CONFIG, NPCS, null, npcs);
		cache.add(MODELS, 0, null, cube(30));
	}

	/** A cube of side 2 * half round the origin in colour 0: 8 vertices, 12 faces, no optional blocks. */
	static byte[] cube(int half)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheService.writeShort(out, 8);
		CacheService.writeShort(out, 12);
		out.write(0);
		out.write(0);
		out.write(0);
		for (int v = 0; v < 8; ++v)
		{
			CacheService.writeShort(out, (v & 1) == 0 ? -half : half);
			CacheService.writeShort(out, (v & 2) == 0 ? -half : half);
			CacheService.writeShort(out, (v & 4) == 0 ? -half : half);
		}
		int[][] faces = {{0, 2, 3}, {0, 3, 1}, {4, 5, 7}, {4, 7, 6}, {0, 1, 5}, {0, 5, 4}, {2, 6, 7}, {2, 7, 3}, {0, 4, 6},
			{0, 6, 2}, {1, 3, 7}, {1, 7, 5}};
		for (int[] face : faces)
		{
			for (int corner : face)
			{
				CacheService.writeShort(out, corner);
			}
			CacheService.writeShort(out, 0);
		}
		return out.toByteArray();
	}
}
