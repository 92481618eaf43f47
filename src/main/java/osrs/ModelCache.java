package osrs;

/**
 * Map data fetched for the regions around the player, by region slot.
 */
public class ModelCache {

	static byte[][] mapData;

	/** Forgets the map data fetched so far, so regions are fetched again. */
	static void clear(byte garbage) {
		mapData = null;
	}
}
