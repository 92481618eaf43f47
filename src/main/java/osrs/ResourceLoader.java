package osrs;

/** Lookups into the client's fixed tables. */
public class ResourceLoader {

	/** The number of AWT key codes the key table covers. */
	static int getKeyTableSize(byte garbage) {
		return CameraOffsets.keyIndex.length;
	}

	/** The config archive world map icon types are read from; set when the cache is opened. */
	static Archive iconArchive;

	/** The config group world map icon types are stored in, one file per type id. */
	static final int ICON_GROUP = 35;

	static final LinkedCache iconCache = new LinkedCache(256);

	/**
	 * The world map icon type with this id, decoded once and then cached. A missing file gives a
	 * default type, which is cached too.
	 */
	static WorldMapIconConfig getDefinition(int id, byte garbage) {
		WorldMapIconConfig config = (WorldMapIconConfig) LinkedCache.get(iconCache, (long) id);
		if (config != null) {
			return config;
		}

		byte[] data = iconArchive == null ? null : iconArchive.getFile(ICON_GROUP, id, 0);
		config = new WorldMapIconConfig();
		if (data != null) {
			config.decode(new Buffer3(data));
		}

		iconCache.put(config, (long) id);
		return config;
	}
}
