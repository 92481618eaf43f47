package osrs;

/**
 * The sound effect volume setting.
 */
public class SoundOptions {

	/** Sets the sound effect volume, 0 (off) to 127 (full), in the current preferences. */
	static void setVolume(int volume, byte garbage) {
		Preferences2.current.soundEffectVolume = Math.min(Math.max(volume, 0), 127);
	}

	/**
	 * The first sprite of a sprite file, as a full-colour sprite (palette entry 0 transparent, as
	 * 0), or null when the file is missing.
	 */
	static IndexedSprite loadIndexedSprite(Archive archive, int group, int file, int garbage) {
		if (!Base64Codec.loadArchiveEntry(archive, group, file, 0)) {
			return null;
		}

		IndexedSprite sprite = new IndexedSprite();
		sprite.maxWidth = SharedRegistry.currentIndex;
		sprite.maxHeight = SpriteData.maxHeight;
		sprite.offsetX = SpriteIndexes.xOffsets[0];
		sprite.offsetY = SpriteData.yOffsets[0];
		sprite.width2 = SpriteData.widths[0];
		sprite.height2 = SpriteSizes.heights[0];
		int size = sprite.width2 * sprite.height2;
		byte[] indices = SpriteData.pixels[0];
		sprite.pixels2 = new int[size];

		for (int index = 0; index < size; ++index) {
			sprite.pixels2[index] = Clock.palette[indices[index] & 255];
		}

		return sprite;
	}
}
