package osrs;

import java.io.File;
import java.io.IOException;

/**
 * Holds the minimap image of the loaded scene: 4 pixels per tile, built when the scene loads
 * (see WidgetKeyHandler.drawMinimap). Also opens the cache files on disk.
 */
public class LoginHelper {

	static IndexedSprite minimapSprite;

	/** The index files of the cache's indexes, by index id; set by openCache. */
	static CachedStream[] indexFiles;

	/**
	 * Opens the cache in base/cacheName (store 0; store n > 0 in cacheName_n), creating it
	 * when missing: its data file and reference-table index file (DiskCache.dataFile and
	 * indexFile) and the index files of indexes 0 to indexCount - 1. The random seed file
	 * (DiskCache.randomFile) sits beside them and is opened once.
	 */
	static void openCache(String game, String base, String cacheName, int store, int indexCount, int garbage) throws IOException {
		File directory = new File(base, store == 0 ? cacheName : cacheName + "_" + store);
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create " + directory);
		}

		if (DiskCache.randomFile == null) {
			DiskCache.randomFile = new CachedStream(new CacheFile(new File(directory, "random.dat"), "rw", 25L), 24, 0);
		}

		DiskCache.dataFile = new CachedStream(new CacheFile(new File(directory, "cache.dat"), "rw", 1L << 40), 5200, 0);
		DiskCache.indexFile = new CachedStream(new CacheFile(new File(directory, "cache.idx255"), "rw", 1048576L), 6000, 0);
		indexFiles = new CachedStream[indexCount];
		for (int i = 0; i < indexCount; ++i) {
			indexFiles[i] = new CachedStream(new CacheFile(new File(directory, "cache.idx" + i), "rw", 1048576L), 6000, 0);
		}
	}
}
