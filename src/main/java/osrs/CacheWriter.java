package osrs;

/**
 * The client's random seed: 24 bytes that are also kept on disk (DiskCache.randomFile).
 */
public class CacheWriter {

	/** The seed last recorded. */
	static final byte[] record = new byte[24];

	/** Records the 24 seed bytes found in data from offset on. */
	static void writeRecord(byte[] data, int offset, int garbage) {
		System.arraycopy(data, offset, record, 0, 24);
	}
}
