package osrs;

/**
 * Draws sprites from the sprite archive turned and scaled into a scanline shape, loading each
 * sprite file once.
 */
public class SpriteRenderer {

	/** The sprite archive; set when the cache is opened. */
	Archive spriteArchive;

	final LinkedCache sprites = new LinkedCache(64);

	SpriteRenderer(Archive spriteArchive) {
		this.spriteArchive = spriteArchive;
	}

	/**
	 * Draws the first sprite of a sprite file at x, y within a width by height box clipped to the
	 * scanline shape, turned by angle (2048 per turn) about its centre and scaled by zoom (256 is
	 * 1:1). Does nothing while the file is missing.
	 */
	void drawSprite(int x, int y, int group, int file, int width, int height, int angle, int zoom, int[] lineStarts, int[] lineWidths) {
		long key = (long) group << 16 | (long) file;
		IndexedSprite sprite = (IndexedSprite) LinkedCache.get(this.sprites, key);
		if (sprite == null) {
			if (this.spriteArchive == null) {
				return;
			}

			sprite = SoundOptions.loadIndexedSprite(this.spriteArchive, group, file, 0);
			if (sprite == null) {
				return;
			}

			this.sprites.put(sprite, key);
		}

		sprite.drawRotatedSmooth(x, y, width, height, sprite.width2 / 2, sprite.height2 / 2, angle & 2047, zoom, lineStarts, lineWidths);
	}
}
