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

	void add(int index, int group, String name, byte[]... groupFiles)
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
				byte[] data = container(groupData((byte[][]) group.getValue()[1]));
				packed.put(group.getKey(), data);
				writeInt(table, crc(data));
			}
			for (int i = 0; i < indexGroups.size(); ++i)
			{
				writeInt(table, 1);
			}
			for (Object[] group : indexGroups.values())
			{
				writeShort(table, ((byte[][]) group[1]).length);
			}
			for (Object[] group : indexGroups.values())
			{
				for (int file = 0; file < ((byte[][]) group[1]).length; ++file)
				{
					writeShort(table, file == 0 ? 0 : 1);
				}
			}
			if (named)
			{
				for (Object[] group : indexGroups.values())
				{
					for (int file = 0; file < ((byte[][]) group[1]).length; ++file)
					{
						writeInt(table, 0);
					}
				}
			}

			byte[] reference = container(table.toByteArray());
			this.files.computeIfAbsent(255, k -> new TreeMap<>()).put(index, reference);
			writeInt(master, crc(reference));
		}
		this.files.computeIfAbsent(255, k -> new TreeMap<>()).put(255, master.toByteArray());
	}

	/** One file as it is; several as one chunk: their bytes, each one's length as a delta from the one before, then the chunk count 1. */
	static byte[] groupData(byte[][] groupFiles)
	{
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
