package osrs;

/**
 * Reads a song file from a music archive.
 */
public class PatchFileReader {

	/** The song's bytes, or null while the file is not in the cache. */
	static byte[] read(Archive archive, int groupId, int fileId) {
		return archive.getFile(groupId, fileId, 0);
	}
}
