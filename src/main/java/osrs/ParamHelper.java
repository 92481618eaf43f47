package osrs;

/**
 * The icon a widget draws over itself (see TitleScreenUtils.drawOverlay): the sprite file (group
 * and file of the sprite archive) and the scanline shape it is clipped to, one start and width per
 * row.
 */
public class ParamHelper {

	int spriteArchiveId;

	int spriteIndex;

	int[] scanlineStarts;

	int[] scanlineWidths;

	ParamHelper(int spriteArchiveId, int spriteIndex, int[] scanlineStarts, int[] scanlineWidths) {
		this.spriteArchiveId = spriteArchiveId;
		this.spriteIndex = spriteIndex;
		this.scanlineStarts = scanlineStarts;
		this.scanlineWidths = scanlineWidths;
	}
}
