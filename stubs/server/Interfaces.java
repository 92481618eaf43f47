// Part of the game server stand-in: plain interfaces for the mouse on components (a link, a text
// field and the Grand Exchange's item search, 720; the character design, 721; a spellbook, 218)
// with the script the
// search field runs, the commands and packets of the menus and interfaces (player options, the trade
// history) and the design's look, logged and sent back.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Commands: playerop SLOT PRIORITY TEXT (a player option of the menu; an empty text takes it
 * away) | gehistory (a trade history of two plain offers). Interface 720: a title (2) that its
 * on-load script LABEL_SCRIPT writes, a link (component 4, opening LINK) over its label 3, a text
 * field (6) and the search field (9), which runs script SEARCH_SCRIPT with its own id each time
 * its text changes.
 */
class Interfaces
{
	static final int PLAYER_OP = 60;
	static final int GE_HISTORY = 61;

	static final int LINKS = 720;
	static final int DESIGN = 721;
	static final int SPELLBOOK = 218;
	/** The spell's targets: ground items, NPCs, locations and players (osrs.GameMenu's target mask bits). */
	static final int SPELL_TARGETS = 1 | 2 | 4 | 8;
	/** The client packet kind of the design's look (osrs.InterfaceInput.DESIGN_LOOK). */
	static final int LOOK = 9;
	/** The body slots of the look's seven kits, in the order the client writes them. */
	static final int[] KIT_SLOTS = {9, 7, 5, 4, 6, 3, 11};
	static final String LINK = "https://example.org/news";

	/** The search field's script: pushes its int argument (the field) and 0 (any item), then the item search (osrs.InterfacePackets.SEARCH_ITEMS). */
	static final int SEARCH_SCRIPT = 5600;

	/** The script argument that the client replaces by the component the event comes from. */
	static final int SOURCE_COMPONENT = -2147483645;

	/** 720's label's on-load script: sets its component's text (instruction 2100) to LABEL. */
	static final int LABEL_SCRIPT = 5601;
	static final String LABEL = "Links and notes";

	static void add(CacheService cache)
	{
		// In the top right corner of the viewport (opened in 164:1), clear of the scene's middle.
		Map<Integer, byte[]> links = new TreeMap<>();
		links.put(0, CacheService.widget(0, 326, 6, 180, 134, -1));
		links.put(1, CacheService.rectangle(0, 0, 180, 134, 0, 0x2a3a4a));
		links.put(2, onLoad(CacheService.text(6, 4, 170, 16, 0, 495, "", 0xffffff), LABEL_SCRIPT));
		links.put(3, CacheService.text(6, 24, 140, 16, 0, 495, "Open the news", 0x80c0ff));
		links.put(4, link(6, 22, 140, 20, 0, LINK));
		links.put(5, CacheService.rectangle(6, 50, 160, 20, 0, 0x101820));
		links.put(6, field(6, 50, 160, 20, 0));
		links.put(7, CacheService.text(6, 84, 170, 16, 0, 495, "Grand Exchange search", 0xffffff));
		links.put(8, CacheService.rectangle(6, 106, 160, 20, 0, 0x101820));
		links.put(9, field(6, 106, 160, 20, 0, SEARCH_SCRIPT, SOURCE_COMPONENT));
		cache.add(CacheService.INTERFACES, LINKS, null, links);

		// The character design: kit and colour buttons back and forward, the genders, the confirm
		// (content types of osrs.InterfaceInput: 1700 + 2 * part (+ 1 forward), 1720 + 2 * colour
		// slot (+ 1), 1730 + gender, 1735), each a layer with an action and its label in it.
		Map<Integer, byte[]> design = new TreeMap<>();
		design.put(0, CacheService.widget(0, 10, 10, 170, 108, -1));
		design.put(1, CacheService.rectangle(0, 0, 170, 108, 0, 0x3a2a3a));
		design.put(2, CacheService.text(6, 4, 160, 16, 0, 495, "Design your look", 0xffffff));
		design.put(3, CacheService.text(6, 24, 80, 16, 0, 495, "Style", 0xffffff));
		design.put(8, CacheService.text(6, 44, 80, 16, 0, 495, "Colour", 0xffffff));
		Object[][] buttons = {{4, 1700, 100, 24, 20, "<"}, {6, 1701, 130, 24, 20, ">"}, {9, 1720, 100, 44, 20, "<"},
			{11, 1721, 130, 44, 20, ">"}, {13, 1730, 6, 64, 60, "Male"}, {15, 1731, 70, 64, 60, "Female"}, {17, 1735, 6, 86, 80, "Confirm"}};
		for (Object[] b : buttons)
		{
			int id = (Integer) b[0];
			design.put(id, CacheService.widget((Integer) b[1], (Integer) b[2], (Integer) b[3], (Integer) b[4], 16, 0, "Select"));
			design.put(id + 1, CacheService.text(2, 0, (Integer) b[4], 16, id, 495, (String) b[5], 0xffff00));
		}
		cache.add(CacheService.INTERFACES, DESIGN, null, design);

		// A plain spellbook: on its backdrop, one spell (a target select; its casts are logged as
		// the client's packets) and a close button, both legacy buttons.
		Map<Integer, byte[]> spells = new TreeMap<>();
		spells.put(0, CacheService.widget(0, 200, 10, 120, 50, -1));
		spells.put(1, CacheService.rectangle(0, 0, 120, 50, 0, 0x2a2a4a));
		spells.put(2, CacheService.button(4, 2, 6, 4, 108, 16, 0, CacheService.textFields(495, "Wind Strike", 0x00ff00), SPELL_TARGETS << 11, "Wind Strike"));
		spells.put(3, CacheService.button(4, 3, 6, 28, 108, 16, 0, CacheService.textFields(495, "Close", 0xffffff), 0, "Spellbook"));
		cache.add(CacheService.INTERFACES, SPELLBOOK, null, spells);

		CacheScripts.Assembler a = new CacheScripts.Assembler();
		a.op(33, 0).op(0, 0).op(4210).op(21);
		cache.add(CacheService.SCRIPTS, SEARCH_SCRIPT, String.valueOf(SEARCH_SCRIPT), a.script(1, 0));
		a = new CacheScripts.Assembler();
		a.text(LABEL).op(33, 0).op(2100).op(21);
		cache.add(CacheService.SCRIPTS, LABEL_SCRIPT, String.valueOf(LABEL_SCRIPT), a.script(1, 0));
	}

	/** A link (type 11): kind 0 (open the target), the target, no value, no point, no click script. */
	static byte[] link(int x, int y, int width, int height, int parent, String target)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		fields.write(0);
		fields.writeBytes(CacheService.string(target));
		fields.writeBytes(new byte[8 + 4 + 4 + 1 + 1 + 1]);
		return CacheService.component(11, 0, x, y, width, height, parent, fields.toByteArray());
	}

	/** The component with an on-load listener: the script, with the component as its argument. */
	static byte[] onLoad(byte[] component, int script)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Its last three bytes are the counts of its listener, scripts and callback (none).
		out.write(component, 0, component.length - 3);
		out.write(2);
		out.write(0);
		CacheService.writeInt(out, script);
		out.write(0);
		CacheService.writeInt(out, SOURCE_COMPONENT);
		out.writeBytes(new byte[2]);
		return out.toByteArray();
	}

	/** A text field (type 12) in font 495, white, empty; its change runs the script arguments given (none: nothing). */
	static byte[] field(int x, int y, int width, int height, int parent, int... onChange)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		CacheService.writeShort(fields, 495);
		fields.writeBytes(CacheService.string(""));
		CacheService.writeInt(fields, 0xffffff);
		fields.write(0);
		fields.write(0);
		fields.write(onChange.length);
		for (int arg : onChange)
		{
			fields.write(0);
			CacheService.writeInt(fields, arg);
		}
		return CacheService.component(12, 0, x, y, width, height, parent, fields.toByteArray());
	}

	/**
	 * A client packet of these: the design's look (gender, seven kits as shorts, -1 for none,
	 * five colours) is logged and the player is sent back with it. False for other packets.
	 */
	static boolean packet(GameServer.Session session, int code, byte[] payload) throws IOException
	{
		if (code != LOOK || payload.length != 20)
		{
			return false;
		}
		java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(payload);
		int gender = in.get();
		int[] kits = new int[7];
		int[] colours = new int[5];
		for (int i = 0; i < 7; ++i)
		{
			kits[i] = in.getShort();
		}
		for (int i = 0; i < 5; ++i)
		{
			colours[i] = in.get();
		}
		GameServer.log(session.name + ": look gender " + gender + ", kits " + java.util.Arrays.toString(kits) + ", colours " + java.util.Arrays.toString(colours));
		// The player's appearance (ActorWorld), with the look's gender, kits (id + 256) and colours.
		ActorWorld.appearance(session, GameServer.packet(o -> {
			o.writeByte(gender);
			o.writeByte(-1);
			o.writeByte(-1);
			for (int slot = 0; slot < 12; ++slot)
			{
				int kit = -1;
				for (int i = 0; i < 7; ++i)
				{
					kit = KIT_SLOTS[i] == slot && kits[i] >= 0 ? kits[i] + 256 : kit;
				}
				if (kit < 0)
				{
					o.writeByte(0);
				}
				else
				{
					o.writeShort(kit);
				}
			}
			o.write(new byte[12]);
			for (int colour : colours)
			{
				o.writeByte(colour);
			}
			for (int i = 0; i < 7; i++)
			{
				o.writeShort(65535);
			}
			GameServer.writeString(o, session.name);
			o.writeByte(3);
			o.writeShort(32);
			o.writeByte(0);
			o.writeShort(0);
			o.write(new byte[3 + 1]);
		}));
		return true;
	}

	/** Runs a command of these; false when the line is none of them. */
	static boolean command(GameServer.Session session, String line) throws IOException
	{
		String[] w = line.split(" ", 4);
		switch (w[0])
		{
			case "playerop":
				session.send(PLAYER_OP, GameServer.packet(o -> {
					o.writeByte(Integer.parseInt(w[1]));
					o.writeByte(Integer.parseInt(w[2]));
					GameServer.writeString(o, w.length > 3 ? w[3] : "");
				}));
				return true;
			case "gehistory":
				// Format 1 (a second text), untimed; each entry: key, name, text, then the offer
				// (state, item, quantity, price, traded, coins, slot).
				session.send(GE_HISTORY, GameServer.packet(o -> {
					o.writeByte(1);
					o.writeByte(0);
					o.writeByte(2);
					Object[][] offers = {{0, "Coins", "bought", 2, 995, 1000, 1, 1000, 1000, 0}, {1, "Bones", "sold", 5, 526, 10, 40, 10, 400, 1}};
					for (Object[] offer : offers)
					{
						o.writeShort((Integer) offer[0]);
						GameServer.writeString(o, (String) offer[1]);
						GameServer.writeString(o, (String) offer[2]);
						o.writeByte((Integer) offer[3]);
						o.writeShort((Integer) offer[4]);
						for (int i = 5; i < 10; ++i)
						{
							o.writeInt((Integer) offer[i]);
						}
					}
				}));
				return true;
			default:
				return false;
		}
	}
}
