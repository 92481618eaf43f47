package osrs;

/**
 * Map data fetched for the regions around the player, by region slot.
 */
public class ModelCache {

	/** Sprite file bytes of the alternate map set (see Platform). */
	static byte[][] spriteBytes;

	static byte[][] mapData;

	/** Carries out the client's web requests; replaced when the client starts again (PathGrid.logout). */
	static HttpRequestHandler requestHandler;

	/** Forgets the map data fetched so far, so regions are fetched again. */
	static void clear(byte garbage) {
		mapData = null;
	}

	/** Centre chunk of the region load under way, and whether its files are still to be read. */
	static int loadChunkX;
	static int loadChunkY;
	static boolean loadPending;

	/**
	 * Starts loading the regions listed in Camera.regionIds around a centre chunk: the map
	 * (MapArchiveIndex.mapGroups) and landscape (ScriptStack.tableB) files of each region are read
	 * from the maps archive. A region whose files are not in the cache yet is read on a later call;
	 * loadPending stays set until every region has both. fresh drops what an earlier load read.
	 */
	static void loadRegions(int chunkX, int chunkY, boolean fresh, byte garbage) {
		loadChunkX = chunkX;
		loadChunkY = chunkY;
		int count = Camera.regionIds == null ? 0 : Camera.regionIds.length;
		if (fresh || mapData == null || mapData.length != count) {
			mapData = new byte[count][];
			LandscapeCache.landscapeData = new byte[count][];
		}

		boolean missing = false;
		Archive maps = CameraBase.mapsArchive;
		for (int i = 0; i < count; ++i) {
			if (mapData[i] == null && MapArchiveIndex.mapGroups[i] != -1) {
				mapData[i] = maps == null ? null : maps.getFileData(MapArchiveIndex.mapGroups[i], 0);
				missing |= mapData[i] == null;
			}
			if (LandscapeCache.landscapeData[i] == null && ScriptStack.tableB[i] != -1) {
				LandscapeCache.landscapeData[i] = maps == null ? null : maps.getFileData(ScriptStack.tableB[i], 0);
				missing |= LandscapeCache.landscapeData[i] == null;
			}
		}
		loadPending = missing;
	}
}
