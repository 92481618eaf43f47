// Part of the game server stand-in: the cache service. It builds a small, plain cache at start (only
// what the client's jobs read, each piece in its plainest form) and serves its files on request.
package server;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * After the service byte, the client sends requests of an index byte and a group as an unsigned
 * short; each reply is the file's length as an int (-1 when there is no such file) and its bytes.
 * Index 255 holds the reference table of each index under the index's id, and the master table
 * as group 255: the crc of each index's packed reference table (0 for none), an int each, from
 * index 0 to the highest. Other indexes hold packed groups. Packed means the client's container
 * form, uncompressed (see osrs.Archive).
 */
public class CacheService
{
	/** The sprite index: named groups of art, and the fonts' glyphs (file 0) and metrics (file 1). */
	static final int SPRITES = 8;

	/** The interface index: a group per interface, a file per component. */
	static final int INTERFACES = 3;

	/** The client scripts by their id's name, and the binary files (the chat codec's table) by name. */
	static final int SCRIPTS = 12;
	static final int BINARY = 10;

	/** The script that sends its string argument as a typed command (public chat, type 0). */
	static final int COMMAND_SCRIPT = 5517;

	/**
	 * Script 5517 in the client's form (see osrs.ScriptData.decode): the name, the instructions
	 * (push string argument 0, push 0, send chat (5008), return), the header (instruction count,
	 * 4 int and 1 string arguments, no locals), no switches.
	 */
	static byte[] commandScript()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		writeShort(out, 35);
		writeInt(out, 0);
		writeShort(out, 0);
		writeInt(out, 0);
		writeShort(out, 5008);
		out.write(0);
		writeShort(out, 21);
		out.write(0);
		writeInt(out, 4);
		writeShort(out, 4);
		writeShort(out, 1);
		writeShort(out, 0);
		writeShort(out, 0);
		out.write(0);
		writeShort(out, 1);
		return out.toByteArray();
	}

	/** The combat skills' icons, 197 to 204 (attack, strength, defence, ranged, prayer, magic, -, hitpoints). */
	static final int SKILL_ICONS = 197;
	static final int[] SKILL_COLOURS = {0xc03030, 0x30a030, 0x3060c0, 0x308030, 0xe0e0a0, 0x6040c0, 0x808080, 0xd02060};

	/** The chat icons that text's img tags draw (crowns, broadcast marks), 0 to CHAT_ICONS - 1. */
	static final int MOD_ICONS = 914;
	static final int CHAT_ICONS = 87;

	/** The chat icons: one 11 by 11 square each, in colours that step apart from one icon to the next. */
	static byte[] chatIcons()
	{
		int[] palette = new int[CHAT_ICONS];
		byte[][] pixels = new byte[CHAT_ICONS][];
		int[] zero = new int[CHAT_ICONS], size = new int[CHAT_ICONS];
		for (int i = 0; i < CHAT_ICONS; ++i)
		{
			palette[i] = (64 + i * 53 % 192) << 16 | (64 + i * 97 % 192) << 8 | 64 + i * 151 % 192;
			pixels[i] = new byte[11 * 11];
			java.util.Arrays.fill(pixels[i], (byte) (i + 1));
			size[i] = 11;
		}
		return spriteFile(11, 11, palette, pixels, zero, zero, size, size);
	}

	/** The component of 164 the chatbox (162) is opened in. */
	static final int CHATBOX_CONTAINER = 92;

	/** Placeholder sprites: the tile behind the HUD's tab buttons, 13 tab icons, the logout X. */
	static final int TILE_SPRITE = 170;
	static final int TAB_ICONS = 900;
	static final int LOGOUT_SPRITE = 913;
	static final int[] TAB_COLOURS = {0xe05050, 0xe09040, 0xd8d040, 0x90d040, 0x40c060, 0x40c0b0, 0x40a0e0,
		0x4060e0, 0x8050e0, 0xc050d0, 0xe060a0, 0xa0a0a0, 0xf0f0f0};

	static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";

	/** The fonts by id, with the machine font and pixel size each is drawn from. */
	static final Object[][] FONTS = {
		{494, "DejaVuSans.ttf", 10},
		{495, "DejaVuSans.ttf", 11},
		{496, "DejaVuSans-Bold.ttf", 11},
	};

	/** Each group's name (null when the index has no names) and files, by index and group. */
	final Map<Integer, Map<Integer, Object[]>> groups = new TreeMap<>();

	/** The packed files served, by index and group. */
	final Map<Integer, Map<Integer, byte[]>> files = new TreeMap<>();

	public CacheService() throws IOException
	{
		byte[][] fonts = renderFonts();
		for (int i = 0; i < FONTS.length; ++i)
		{
			this.add(SPRITES, (Integer) FONTS[i][0], "font" + FONTS[i][0], fonts[i * 2], fonts[i * 2 + 1]);
		}
		this.add(SPRITES, TILE_SPRITE, "sprite" + TILE_SPRITE, placeholder(33, 36, 0x5a4a32));
		for (int i = 0; i < 13; ++i)
		{
			// Hues spread round the wheel, so that no two tabs look alike.
			this.add(SPRITES, TAB_ICONS + i, "sprite" + (TAB_ICONS + i), placeholder(25, 25, TAB_COLOURS[i]));
		}
		this.add(SPRITES, LOGOUT_SPRITE, "sprite" + LOGOUT_SPRITE, placeholder(20, 20, 0xc02020));
		this.add(SPRITES, MOD_ICONS, "mod_icons", chatIcons());
		for (int i = 0; i < SKILL_COLOURS.length; ++i)
		{
			this.add(SPRITES, SKILL_ICONS + i, "sprite" + (SKILL_ICONS + i), placeholder(16, 16, SKILL_COLOURS[i]));
		}
		this.addInterfaces();
		this.add(SCRIPTS, COMMAND_SCRIPT, String.valueOf(COMMAND_SCRIPT), commandScript());
		CacheScripts.add(this);
		CacheItems.add(this);
		Interfaces.add(this);
		// The chat codec's table: every byte a code of 8 bits, so chat goes out as its own bytes.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		this.add(BINARY, 0, "huffman", lengths);
		CacheConfig.add(this);
		CacheActors.add(this);
		CacheMaps.add(this);
		CacheWorldMap.add(this);
		Sounds.add(this);
		this.pack();
		System.out.println("cache service: " + this.groups.size() + " indexes built");
	}

	/** Answers the requests of one connection until the client closes it. */
	public void serve(InputStream in, OutputStream out) throws IOException
	{
		DataInputStream requests = new DataInputStream(in);
		DataOutputStream replies = new DataOutputStream(new BufferedOutputStream(out));
		for (int index = requests.read(); index != -1; index = requests.read())
		{
			int group = requests.readUnsignedShort();
			byte[] data = this.files.getOrDefault(index, Map.of()).get(group);
			replies.writeInt(data == null ? -1 : data.length);
			if (data != null)
			{
				replies.write(data);
			}
			replies.flush();
		}
	}

	/**
	 * The interfaces the app's jobs address, in the client's versioned form, laid out plainly on a
	 * 765 by 503 canvas: 164 the root (the viewport, content type 1337, the tab buttons' layers 51
	 * and 37 with their click cells and icons, the side panel 94, the layer 95 with the inventory 96, the bars
	 * 36 and 50, the layer 66, the logout X and the minimap 98), 162 the chatbox (backdrop 37, the filter buttons
	 * 31-36, the lines 56 with static children in font 495 in 42, the input 55 in 53), and a modal
	 * (12), a dialogue (231, its line a continue button), trade (334) and the layout settings (116)
	 * with a line of text each.
	 */
	void addInterfaces()
	{
		Map<Integer, byte[]> root = new TreeMap<>();
		root.put(0, fullLayer(-1));
		root.put(66, fullLayer(0));
		root.put(1, widget(1337, 4, 4, 512, 334, 0));
		root.put(36, rectangle(0, 480, 519, 23, 0, 0x4a3f30));
		root.put(50, rectangle(521, 0, 244, 168, 0, 0x4a3f30));
		root.put(51, widget(0, 522, 168, 231, 36, 0));
		root.put(37, widget(0, 522, 466, 231, 36, 0));
		root.put(94, widget(0, 521, 204, 244, 262, 0));
		// The side panel is a layer over the whole canvas, so that the inventory, which the app
		// docks beside its tab grid, shows wherever it is put.
		root.put(95, fullLayer(0));
		root.put(96, widget(0, 553, 205, 190, 261, 95));
		// The inventory's backdrop, which moves with it.
		root.put(97, rectangle(0, 0, 190, 261, 96, 0x3e3529));
		String[] tabs = {"Combat Options", "Skills", "Quest List", "Inventory", "Worn Equipment", "Prayer", "Magic",
			"Account Management", "Friends List", "Logout", "Settings", "Emotes", "Music Player"};
		for (int i = 0; i < 13; ++i)
		{
			boolean top = i < 7;
			int column = top ? i : i - 7;
			int cell = top ? 52 + i : 38 + column;
			int icon = top ? 59 + i : 44 + column;
			int parent = top ? 51 : 37;
			root.put(cell, sprite(column * 33, 0, 33, 36, parent, TILE_SPRITE, tabs[i]));
			root.put(icon, sprite(column * 33 + 4, 5, 25, 25, parent, TAB_ICONS + i));
		}
		root.put(67, sprite(741, 4, 20, 20, 0, LOGOUT_SPRITE));
		// The minimap (content type 1338).
		root.put(98, widget(1338, 570, 8, 150, 150, 0));
		// The chatbox's container, at the bottom of the root (y mode 2: from the bottom).
		byte[] chatbox = widget(0, 0, 0, 519, 142, 0);
		chatbox[15] = 2;
		root.put(CHATBOX_CONTAINER, chatbox);
		this.add(INTERFACES, 164, null, root);

		Map<Integer, byte[]> chat = new TreeMap<>();
		chat.put(0, fullLayer(-1));
		chat.put(37, rectangle(0, 0, 519, 142, 0, 0xb8a88a));
		chat.put(42, widget(0, 5, 5, 506, 96, 0));
		chat.put(56, widget(0, 0, 0, 506, 96, 42));
		for (int line = 0; line < 6; ++line)
		{
			chat.put(57 + line, text(0, line * 16, 506, 16, 56, 495, "", 0));
		}
		chat.put(53, widget(0, 5, 102, 506, 16, 0));
		chat.put(55, text(0, 0, 506, 16, 53, 495, "*", 0x0000ff));
		String[] filters = {"All", "Game", "Public", "Private", "Channel", "Clan"};
		for (int i = 0; i < filters.length; ++i)
		{
			chat.put(31 + i, widget(0, 5 + i * 84, 120, 80, 20, 0, filters[i]));
		}
		this.add(INTERFACES, 162, null, chat);

		Object[][] single = {{12, "Bank of the stand-in"}, {231, "Click here to continue"}, {334, "Trading with:"}, {116, "Fixed client layout"}};
		for (Object[] group : single)
		{
			Map<Integer, byte[]> components = new TreeMap<>();
			components.put(0, rectangle(20, 20, 480, 280, -1, 0x3e3529));
			components.put(1, text(10, 10, 460, 16, 0, 495, (String) group[1], 0xffffff));
			if ((Integer) group[0] == 231)
			{
				// The dialogue's chat heads over it: the banker's (model type 2) and the player's (3), which talks.
				components.put(2, CacheItems.model(30, 30, 100, 112, -1, 2, 3010, 0, 0, 2000, -1, 0));
				components.put(3, CacheItems.model(390, 40, 100, 80, -1, 3, 0, 0, 0, 500, CacheActors.TALK, 0));
			}
			this.add(INTERFACES, (Integer) group[0], null, components);
		}
		// The dialogue's line is its continue button, at the panel's foot.
		files(this.groups.get(INTERFACES).get(231)).put(1, button(4, 6, 30, 276, 460, 16, -1, textFields(495, "Click here to continue", 0xffffff), 0, ""));
	}


	/**
	 * A component in the client's versioned form (see osrs.Widget2.decodeVersioned): absolute
	 * position and size, parent by component id (-1: none), not hidden; typeFields are written
	 * after the common fields, then no flags, no name, the actions, no prefix and no scripts.
	 */
	static byte[] component(int type, int contentType, int x, int y, int width, int height, int parent, byte[] typeFields, String... actions)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(-1);
		out.write(type);
		writeShort(out, contentType);
		writeShort(out, x);
		writeShort(out, y);
		writeShort(out, width);
		writeShort(out, height);
		out.writeBytes(new byte[4]);
		writeShort(out, parent & 0xffff);
		out.write(0);
		out.writeBytes(typeFields);
		// Flag bits 1 to n enable the n actions.
		writeInt(out, (1 << actions.length + 1) - 2);
		out.write(0);
		out.write(actions.length);
		for (String action : actions)
		{
			out.writeBytes(string(action));
		}
		out.writeBytes(new byte[4]);
		return out.toByteArray();
	}

	/** A layer the size of its parent: width and height modes 1 (the parent's size less 0). */
	static byte[] fullLayer(int parent)
	{
		byte[] layer = widget(0, 0, 0, 0, 0, parent);
		layer[12] = 1;
		layer[13] = 1;
		return layer;
	}

	/** A layer (type 0); with actions it takes clicks. */
	static byte[] widget(int contentType, int x, int y, int width, int height, int parent, String... actions)
	{
		return component(0, contentType, x, y, width, height, parent, new byte[] {0, 0, 0, 0, (byte) (actions.length > 0 ? 1 : 0)}, actions);
	}

	static byte[] rectangle(int x, int y, int width, int height, int parent, int colour)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		writeInt(fields, colour);
		// Opaque, filled (fill mode 0), no gradient colour.
		fields.writeBytes(new byte[6]);
		return component(3, 0, x, y, width, height, parent, fields.toByteArray());
	}

	static byte[] text(int x, int y, int width, int height, int parent, int font, String text, int colour)
	{
		return component(4, 0, x, y, width, height, parent, textFields(font, text, colour));
	}

	/** A text's fields: its font, the text, its line height 14, no alignment nor shadow, its colour. */
	static byte[] textFields(int font, String text, int colour)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		writeShort(fields, font);
		fields.writeBytes(string(text));
		fields.writeBytes(new byte[] {14, 0, 0, 0});
		writeInt(fields, colour);
		return fields.toByteArray();
	}

	/**
	 * A button in the client's legacy form (see osrs.Widget2.decodeLegacy): the type and the
	 * button type (1 Ok, 2 a spell's target select, 3 close, 4 toggle, 5 select, 6 continue),
	 * absolute position and size, opaque, parent by component id, typeFields, no scripts, the
	 * flags (a spell's targets in bits 11 on), the name, no actions and no prefix.
	 */
	static byte[] button(int type, int buttonType, int x, int y, int width, int height, int parent, byte[] typeFields, int flags, String name)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(type);
		out.write(buttonType);
		writeShort(out, 0);
		writeShort(out, x);
		writeShort(out, y);
		writeShort(out, width);
		writeShort(out, height);
		out.write(0);
		writeShort(out, parent & 0xffff);
		out.writeBytes(typeFields);
		out.write(0);
		writeInt(out, flags);
		out.writeBytes(string(name));
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	/** A graphic (type 5); with actions it takes clicks. */
	static byte[] sprite(int x, int y, int width, int height, int parent, int spriteId, String... actions)
	{
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		writeInt(fields, spriteId);
		// Not tiled, opaque, not turned, no flips, no tint.
		fields.writeBytes(new byte[9]);
		return component(5, 0, x, y, width, height, parent, fields.toByteArray(), actions);
	}

	/** A string as the client reads it: windows-1252, ended by a 0 byte. */
	static byte[] string(String text)
	{
		byte[] bytes = text.getBytes(java.nio.charset.Charset.forName("windows-1252"));
		return java.util.Arrays.copyOf(bytes, bytes.length + 1);
	}

	/** A placeholder sprite: one solid rectangle of one colour. */
	static byte[] placeholder(int width, int height, int colour)
	{
		byte[] pixels = new byte[width * height];
		java.util.Arrays.fill(pixels, (byte) 1);
		return spriteFile(width, height, new int[] {colour}, new byte[][] {pixels}, new int[1], new int[1], new int[] {width}, new int[] {height});
	}

	/** A group of files 0 to n - 1. */
	void add(int index, int group, String name, byte[]... groupFiles)
	{
		Map<Integer, byte[]> byId = new TreeMap<>();
		for (int i = 0; i < groupFiles.length; ++i)
		{
			byId.put(i, groupFiles[i]);
		}
		this.add(index, group, name, byId);
	}

	void add(int index, int group, String name, Map<Integer, byte[]> groupFiles)
	{
		this.groups.computeIfAbsent(index, k -> new TreeMap<>()).put(group, new Object[] {name, groupFiles});
	}

	/** Packs every group, writes each index's reference table and the master table. */
	void pack()
	{
		int highest = this.groups.isEmpty() ? -1 : ((TreeMap<Integer, ?>) this.groups).lastKey();
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		for (int index = 0; index <= highest; ++index)
		{
			Map<Integer, Object[]> indexGroups = this.groups.get(index);
			if (indexGroups == null)
			{
				writeInt(master, 0);
				continue;
			}

			if (index == INTERFACES)
			{
				// As in a real cache, an interface's components are its files 0 to n - 1 (the client
				// reads each one's on-load listener): a gap becomes an empty hidden layer.
				byte[] gap = widget(0, 0, 0, 0, 0, -1);
				gap[18] = 1;
				for (Object[] group : indexGroups.values())
				{
					for (int file = ((TreeMap<Integer, byte[]>) files(group)).lastKey(); file >= 0; --file)
					{
						files(group).putIfAbsent(file, gap);
					}
				}
			}
			Map<Integer, byte[]> packed = this.files.computeIfAbsent(index, k -> new TreeMap<>());
			boolean named = indexGroups.values().iterator().next()[0] != null;
			// The reference table: format 5, the names flag, the group ids as deltas, the names,
			// the crcs then the versions, each group's file count, its file ids as deltas and,
			// with names, its files' name hashes (unnamed: the hash of "").
			ByteArrayOutputStream table = new ByteArrayOutputStream();
			table.write(5);
			table.write(named ? 1 : 0);
			writeShort(table, indexGroups.size());
			int last = 0;
			for (int group : indexGroups.keySet())
			{
				writeShort(table, group - last);
				last = group;
			}
			if (named)
			{
				for (Object[] group : indexGroups.values())
				{
					writeInt(table, hashName((String) group[0]));
				}
			}
			for (Map.Entry<Integer, Object[]> group : indexGroups.entrySet())
			{
				byte[] data = container(groupData(files(group.getValue())));
				packed.put(group.getKey(), data);
				writeInt(table, crc(data));
			}
			for (int i = 0; i < indexGroups.size(); ++i)
			{
				writeInt(table, 1);
			}
			for (Object[] group : indexGroups.values())
			{
				writeShort(table, files(group).size());
			}
			for (Object[] group : indexGroups.values())
			{
				int lastFile = 0;
				for (int file : files(group).keySet())
				{
					writeShort(table, file - lastFile);
					lastFile = file;
				}
			}
			if (named)
			{
				for (Object[] group : indexGroups.values())
				{
					table.writeBytes(new byte[files(group).size() * 4]);
				}
			}

			byte[] reference = container(table.toByteArray());
			this.files.computeIfAbsent(255, k -> new TreeMap<>()).put(index, reference);
			writeInt(master, crc(reference));
		}
		this.files.computeIfAbsent(255, k -> new TreeMap<>()).put(255, master.toByteArray());
	}

	@SuppressWarnings("unchecked")
	static Map<Integer, byte[]> files(Object[] group)
	{
		return (Map<Integer, byte[]>) group[1];
	}

	/** One file as it is; several as one chunk: their bytes, each one's length as a delta from the one before, then the chunk count 1. */
	static byte[] groupData(Map<Integer, byte[]> byId)
	{
		byte[][] groupFiles = byId.values().toArray(new byte[0][]);
		if (groupFiles.length == 1)
		{
			return groupFiles[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] file : groupFiles)
		{
			out.writeBytes(file);
		}
		int previous = 0;
		for (byte[] file : groupFiles)
		{
			writeInt(out, file.length - previous);
			previous = file.length;
		}
		out.write(1);
		return out.toByteArray();
	}

	/** The client's container, uncompressed: the byte 0, the length as an int, the bytes. */
	static byte[] container(byte[] data)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		writeInt(out, data.length);
		out.writeBytes(data);
		return out.toByteArray();
	}

	/**
	 * A sprite file of the client's form: each sprite's pixels (the byte 0 for row order, then a
	 * palette index per pixel), the palette without its entry 0 (transparent), 3 bytes a colour,
	 * then the largest width and height, the palette size, the sprites' x offsets, y offsets,
	 * widths and heights as shorts, and the sprite count.
	 */
	static byte[] spriteFile(int maxWidth, int maxHeight, int[] palette, byte[][] pixels, int[] x, int[] y, int[] w, int[] h)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] sprite : pixels)
		{
			out.write(0);
			out.writeBytes(sprite);
		}
		for (int colour : palette)
		{
			out.write(colour >> 16);
			out.write(colour >> 8);
			out.write(colour);
		}
		writeShort(out, maxWidth);
		writeShort(out, maxHeight);
		out.write(palette.length);
		for (int[] values : new int[][] {x, y, w, h})
		{
			for (int value : values)
			{
				writeShort(out, value);
			}
		}
		writeShort(out, pixels.length);
		return out.toByteArray();
	}

	/**
	 * The fonts of FONTS drawn by FontRaster in a JVM of its own (this one's AWT may lack the
	 * native rasteriser): per font, its glyph sprite file and its metrics file.
	 */
	static byte[][] renderFonts() throws IOException
	{
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), FontRaster.class.getName()));
		for (Object[] font : FONTS)
		{
			command.add(FONT_DIR + font[1]);
			command.add(String.valueOf(font[2]));
		}
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		byte[][] out = new byte[FONTS.length * 2][];
		try (DataInputStream in = new DataInputStream(process.getInputStream()))
		{
			for (int i = 0; i < out.length; ++i)
			{
				out[i] = new byte[in.readInt()];
				in.readFully(out[i]);
			}
		}
		return out;
	}

	/** The client's name hash: case-insensitive. */
	static int hashName(String name)
	{
		int hash = 0;
		for (char c : name.toCharArray())
		{
			hash = hash * 31 + Character.toLowerCase(c);
		}
		return hash;
	}

	static int crc(byte[] data)
	{
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	static void writeShort(ByteArrayOutputStream out, int value)
	{
		out.write(value >> 8);
		out.write(value);
	}

	static void writeInt(ByteArrayOutputStream out, int value)
	{
		writeShort(out, value >>> 16);
		writeShort(out, value);
	}
}
