package osrs;

/**
 * A clan channel's settings as the client holds them: per member slot, the name, the rank and the
 * day they joined. Setting updates (CharFilterDigits entries) are written into it.
 */
public class DeltaWriter {

	String[] memberNames = new String[0];

	byte[] memberRanks = new byte[0];

	int[] joinDays = new int[0];

	public String[] getMemberNames() {
		return this.memberNames;
	}

	public byte[] getMemberRanks() {
		return this.memberRanks;
	}

	/** The value stored under key in table, or null when there is no table. */
	static Integer lookupInteger(ValueSource table, int key, int garbage) {
		return table == null ? null : table.getValue(key, (byte) 1);
	}

	/** The channel's settings by id. */
	final java.util.Map<Integer, Object> settings = new java.util.HashMap<>();

	/** A delta that names only a setting removes that setting. */
	void writeSetting(int settingId, int garbage) {
		this.settings.remove(settingId);
	}

	/** Sets the rank of the member in slot; slots outside the member list are ignored. */
	void write(int slot, byte rank, int garbage) {
		if (slot >= 0 && slot < this.memberRanks.length) {
			this.memberRanks[slot] = rank;
		}
	}
}
