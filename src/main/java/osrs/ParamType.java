package osrs;

/**
 * The definition of a param id: whether its values are strings (type 's') or ints, and the value
 * a definition without its own entry reads.
 */
public class ParamType extends ListNode {

	/** The value type, as a type char; 's' is string. */
	public char type;

	public int defaultInt;

	public String defaultString;

	/** Set for params that definitions lose on worlds without members content (opcode 4). */
	public boolean loaded;

	public boolean isString() {
		return this.type == 's';
	}

	public int getDefaultInt() {
		return this.defaultInt;
	}

	public String getDefaultString() {
		return this.defaultString;
	}

	/** Param definitions by id, as AmbientSound.loadSoundGroup loads them. */
	static final LinkedCache paramCache = new LinkedCache(64);

	/** The config archive (group 11 holds the param definitions); set when the cache is opened. */
	static Archive archive;

	/**
	 * Reads the definition's opcodes until 0: 1 the type (one byte, a CP-1252 char), 2 the
	 * default int, 4 members only (sets loaded), 5 the default string.
	 */
	void decode(Buffer3 buffer, int garbage) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				byte[] b = {buffer.readByte(0)};
				this.type = new String(b, Buffer3.CP1252).charAt(0);
			} else if (opcode == 2) {
				this.defaultInt = buffer.readInt(0);
			} else if (opcode == 4) {
				this.loaded = true;
			} else if (opcode == 5) {
				this.defaultString = buffer.readString((byte) 0);
			}
		}
	}

	/** Finishes a definition once decoded (or found missing): a string param defaults to "". */
	void postDecode(int garbage) {
		if (this.isString() && this.defaultString == null) {
			this.defaultString = "";
		}
	}

	/** The first item search result shown (ColorAnimation.searchItems starts a new list at 0). */
	static int searchOffset;
}
