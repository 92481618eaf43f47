package osrs;

/** The client's files on disk, open while the client runs; null when not open. */
public class DiskCache {

	/** The 24-byte random seed file. */
	static CachedStream randomFile;

	/** The cache's data file and the index file of its reference tables. */
	static CachedStream dataFile;
	static CachedStream indexFile;
}
