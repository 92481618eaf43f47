package osrs;

/**
 * A varp (setting) definition: the kind of client setting the varp drives (settingType: 0 none,
 * 1 brightness, 3 music volume, 4 sound effect volume, 5 fading, 6 detail level, 10 area sound
 * volume, 17 cursor, 18 and 22 the five-step levels, 19 a chosen slot; see
 * PiecewiseCurve.applySetting).
 *
 * <p>Stored as opcodes, 0 ending the record: 5 settingType (unsigned short).
 */
public class SettingDefinitions extends ListNode {

	/** The config archive group that holds one file per varp definition. */
	static final int SETTING_GROUP = 16;

	/** The config archive definitions are read from. */
	static Archive archive;

	static final LinkedCache cache = new LinkedCache(64);

	int settingType;

	SettingDefinitions() {
	}

	void decode(Buffer3 buffer) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 5) {
				this.settingType = buffer.readUnsignedShort(0);
			}
		}
	}

	/** The definition of the varp, decoded once and then cached; one of type 0 when there is no file. */
	static SettingDefinitions get(int id, int garbage) {
		SettingDefinitions definition = (SettingDefinitions) LinkedCache.get(cache, (long) id);
		if (definition != null) {
			return definition;
		}

		byte[] data = archive == null ? null : archive.getFile(SETTING_GROUP, id, 0);
		definition = new SettingDefinitions();
		if (data != null) {
			definition.decode(new Buffer3(data));
		}

		cache.put(definition, (long) id);
		return definition;
	}
}
