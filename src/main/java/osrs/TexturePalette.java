package osrs;

/**
 * Loads single sprites by name from a sprite archive.
 */
public class TexturePalette {

	/** Second tones of the body colour palettes, by part and choice (see ColorPalette). */
	public static short[][] palettes = ColorPalette.secondTones();

	/** The first sprite of the named file of the named group, or null when there is none. */
	static Mask loadSprite(Archive archive, String groupName, String fileName, byte garbage) {
		Mask[] sprites = FlagType.loadArchiveEntries(archive, groupName, fileName, 0);
		return sprites == null ? null : sprites[0];
	}
}
