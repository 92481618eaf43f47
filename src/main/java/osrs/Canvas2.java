package osrs;

import java.io.IOException;

/**
 * One index of the cache on disk: files by id, kept in a data file shared by all indexes and an
 * index file of their own. Each file takes whole 512-byte sectors of the data file, one after
 * another; its index entry (8 bytes at id * 8) holds its length and its first sector, both as
 * ints. An entry of length 0 means the file is not there.
 */
public class Canvas2 {

	static final int SECTOR_SIZE = 512;

	/** Which index this is (255 for the reference tables). */
	final int indexId;

	final CachedStream dataFile;

	final CachedStream indexFile;

	/** The largest file accepted, in bytes. */
	final int maxSize;

	Canvas2(int indexId, CachedStream dataFile, CachedStream indexFile, int maxSize) {
		this.indexId = indexId;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxSize = maxSize;
	}

	/** The file with this id, or null when it is not stored or cannot be read. */
	synchronized byte[] read(int id) {
		try {
			byte[] entry = new byte[8];
			if (CachedStream.getLength(this.indexFile, 0) < (long) (id + 1) * 8L) {
				return null;
			}

			this.indexFile.seek((long) id * 8L);
			this.indexFile.readFully(entry, (byte) 0);
			Buffer3 buffer = new Buffer3(entry);
			int length = buffer.readInt(0);
			int sector = buffer.readInt(0);
			if (length <= 0 || length > this.maxSize) {
				return null;
			}

			byte[] data = new byte[length];
			this.dataFile.seek((long) sector * SECTOR_SIZE);
			this.dataFile.readFully(data, (byte) 0);
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Stores the file under id: over its old sectors when it still fits there, else after the
	 * end of the data file. Returns false when it is too large or cannot be written.
	 */
	synchronized boolean write(int id, byte[] data) {
		if (data.length > this.maxSize) {
			return false;
		}

		try {
			int sector = -1;
			if (CachedStream.getLength(this.indexFile, 0) >= (long) (id + 1) * 8L) {
				byte[] entry = new byte[8];
				this.indexFile.seek((long) id * 8L);
				this.indexFile.readFully(entry, (byte) 0);
				Buffer3 old = new Buffer3(entry);
				int oldLength = old.readInt(0);
				int oldSector = old.readInt(0);
				if (oldLength > 0 && sectors(oldLength) >= sectors(data.length)) {
					sector = oldSector;
				}
			}

			if (sector == -1) {
				sector = (int) ((CachedStream.getLength(this.dataFile, 0) + SECTOR_SIZE - 1) / SECTOR_SIZE);
			}

			this.dataFile.seek((long) sector * SECTOR_SIZE);
			this.dataFile.write(data, 0, data.length, 0);
			Buffer3 entry = new Buffer3(8);
			entry.writeInt(data.length, (byte) 0);
			entry.writeInt(sector, (byte) 0);
			this.indexFile.seek((long) id * 8L);
			this.indexFile.write(entry.array, 0, 8, 0);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static int sectors(int length) {
		return (length + SECTOR_SIZE - 1) / SECTOR_SIZE;
	}
}
