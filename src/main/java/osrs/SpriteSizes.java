package osrs;

/**
 * The heights of the sprite set last decoded by WorldViewImpl.decodeMapData.
 */
public class SpriteSizes {

	public static int[] heights;
}
