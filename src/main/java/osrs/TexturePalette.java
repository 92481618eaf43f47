package osrs;

/**
 * Loads single sprites by name from a sprite archive.
 */
public class TexturePalette {

	/** The first sprite of the named file of the named group, or null when there is none. */
	static Mask loadSprite(Archive archive, String groupName, String fileName, byte garbage) {
		Mask[] sprites = FlagType.loadArchiveEntries(archive, groupName, fileName, 0);
		return sprites == null ? null : sprites[0];
	}
}
