package osrs;

/**
 * An on/off client setting.
 */
public class BetaFlag {

	/** Whether the selected world is a beta world. */
	static boolean isBeta;

	boolean enabled;

	public boolean isEnabled(int garbage) {
		return this.enabled;
	}

	/**
	 * Loads the title font from the sprite archive: group fontGroup holds its glyph sprites (file
	 * 0) and its metrics (file 1). It becomes ResizeMode.activeHandle; nothing changes when the
	 * group is missing or not loaded.
	 */
	static void loadFontArchive(Archive spriteArchive, int fontGroup, short garbage) {
		if (fontGroup < 0) {
			return;
		}
		byte[] metrics = spriteArchive.getFile(fontGroup, 1, 0);
		if (metrics != null && Base64Codec.loadArchiveEntry(spriteArchive, fontGroup, 0, 0)) {
			ResizeMode.activeHandle = ModelLoader.loadModel(metrics, 0);
		}
	}
}
