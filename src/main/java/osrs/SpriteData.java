package osrs;

/**
 * The sprite set last decoded by WorldViewImpl.decodeMapData: count, largest height and the
 * per-sprite y offsets, widths and palette-index pixels. The x offsets and heights sit in
 * SpriteIndexes and SpriteSizes, the palette in Clock.
 */
public class SpriteData {

	public static int spriteCount;

	public static int maxHeight;

	public static int[] yOffsets;

	public static int[] widths;

	public static byte[][] pixels;
}
