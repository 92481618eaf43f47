package osrs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The client variables scripts keep between sessions: ints and strings by id (instructions 42 to
 * 50). They are read from a file when created, and written back by close while there are changes
 * not yet saved.
 *
 * <p>File layout (big-endian): the int count, then an int id and an int value each; the string
 * count, then an int id and a UTF string each; the same again for the short strings.
 */
public class CacheIndex {

	final File file;

	final Map<Integer, Integer> ints = new HashMap<>();

	final Map<Integer, String> strings = new HashMap<>();

	/** The strings of the older, separate set (instructions 49 and 50). */
	final Map<Integer, String> shortStrings = new HashMap<>();

	/** Set by every change, cleared by close. */
	boolean unsaved;

	CacheIndex(File file) {
		this.file = file;
		if (file != null && file.isFile()) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
				for (int count = in.readInt(); count > 0; --count) {
					this.ints.put(in.readInt(), in.readInt());
				}

				for (int count = in.readInt(); count > 0; --count) {
					this.strings.put(in.readInt(), in.readUTF());
				}

				for (int count = in.readInt(); count > 0; --count) {
					this.shortStrings.put(in.readInt(), in.readUTF());
				}
			} catch (IOException e) {
				// A damaged file counts as empty; it is rewritten on the next save.
				this.ints.clear();
				this.strings.clear();
				this.shortStrings.clear();
			}
		}
	}

	/** The int with this id; 0 when none was set. */
	int readInt(int id, byte garbage) {
		Integer value = this.ints.get(id);
		return value == null ? 0 : value;
	}

	static void write(CacheIndex index, int id, int value, byte garbage) {
		index.ints.put(id, value);
		index.unsaved = true;
	}

	/** The string with this id, or null when none was set. */
	String readNullableString(int id, int garbage) {
		return this.strings.get(id);
	}

	void writeString(int id, String value, byte garbage) {
		if (value == null) {
			this.strings.remove(id);
		} else {
			this.strings.put(id, value);
		}

		this.unsaved = true;
	}

	/** The short string with this id; empty when none was set. */
	String readString(int id, int garbage) {
		String value = this.shortStrings.get(id);
		return value == null ? "" : value;
	}

	void writeStringValue(int id, String value, int garbage) {
		if (value == null) {
			this.shortStrings.remove(id);
		} else {
			this.shortStrings.put(id, value);
		}

		this.unsaved = true;
	}

	/** True while there are changes not written to the file yet. */
	boolean isOpen(byte garbage) {
		return this.unsaved;
	}

	/** Writes the variables to the file. A failed write keeps them marked as unsaved. */
	static void close(CacheIndex index, int garbage) {
		if (index.file == null) {
			return;
		}

		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(index.file))) {
			out.writeInt(index.ints.size());
			for (Map.Entry<Integer, Integer> entry : index.ints.entrySet()) {
				out.writeInt(entry.getKey());
				out.writeInt(entry.getValue());
			}

			writeStrings(out, index.strings);
			writeStrings(out, index.shortStrings);
			index.unsaved = false;
		} catch (IOException e) {
			ScriptData.logClientError("Error writing client variables", e, (byte) 0);
		}
	}

	static void writeStrings(DataOutputStream out, Map<Integer, String> strings) throws IOException {
		out.writeInt(strings.size());
		for (Map.Entry<Integer, String> entry : strings.entrySet()) {
			out.writeInt(entry.getKey());
			out.writeUTF(entry.getValue());
		}
	}
}
