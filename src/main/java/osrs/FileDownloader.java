package osrs;

import java.io.File;
import java.io.IOException;

/**
 * Opens the client's own files.
 */
public class FileDownloader {

	/** Opens directory + name, read-only unless writable; the file is created if writable. */
	static CacheFile open(String directory, String name, boolean writable, byte garbage) throws IOException {
		return new CacheFile(new File(directory, name), writable ? "rw" : "r", -1L);
	}
}
