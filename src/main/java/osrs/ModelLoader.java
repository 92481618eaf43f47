package osrs;

/**
 * Starts the songs being switched to: each loaded song in the primary list starts playing at
 * volume 0, ready to be faded in by the parent task.
 */
public class ModelLoader extends Task {

	/**
	 * A font from its metrics file, with the glyph sprites last decoded (sprite i is the glyph of
	 * character i; see WorldViewImpl.decodeMapData). Null without metrics.
	 */
	static ArchiveFile loadModel(byte[] metrics, int garbage) {
		if (metrics == null) {
			return null;
		}

		ArchiveFile font = new ArchiveFile(metrics);
		int count = Math.min(256, SpriteData.spriteCount);
		for (int i = 0; i < count; ++i) {
			font.glyphPixels[i] = SpriteData.pixels[i];
			font.glyphWidths[i] = SpriteData.widths[i];
			font.glyphHeights[i] = SpriteSizes.heights[i];
			font.glyphXOffsets[i] = SpriteIndexes.xOffsets[i];
			font.glyphYOffsets[i] = SpriteData.yOffsets[i];
		}

		return font;
	}

	public ModelLoader(Task parent) {
		super(parent);
		this.taskName = "StartSongsTask";
	}

	@Override
	public boolean step(int garbage) {
		for (Object entry : PendingList.primaryList) {
			CharFilterAlpha song = (CharFilterAlpha) entry;
			if (song != null && song.player != null) {
				song.fadeProgress = 0.0F;
				song.player.setVolume(0, 0);
				song.player.playing = true;
				if (!PendingList.playing.contains(song)) {
					PendingList.playing.add(song);
				}
			}
		}
		return true;
	}
}
