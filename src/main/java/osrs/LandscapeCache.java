package osrs;

/**
 * Landscape (object) file bytes of each region being loaded, by region index; null until read.
 */
public class LandscapeCache {

	public static byte[][] landscapeData;
}
