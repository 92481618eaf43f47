package osrs;

/**
 * One index of the game cache: groups of files, each optionally named. setIndex takes the packed
 * reference table, setGroup a packed group; getFile unpacks the group on first use and returns one
 * of its files. Names are matched by hashName.
 *
 * <p>Packed data (a container): a compression byte (0 none, 1 bzip2 without its "BZh1" header,
 * 2 gzip), the stored length as an int, the unpacked length as an int when compressed, then the
 * stored bytes.
 *
 * <p>Reference table (unpacked): a format byte; a revision int when the format is 6 or more; a
 * flags byte (bit 0: names present); the group count as an unsigned short; the group ids as
 * unsigned-short deltas; with names, one int name hash per group; the groups' crc ints, then their
 * version ints; the file count of each group as an unsigned short; per group, its file ids as
 * unsigned-short deltas; with names, per group, one int name hash per file.
 *
 * <p>A group of several files (unpacked): the files' bytes in one or more chunks, then for each
 * chunk one int per file with that file's chunk length given as the delta from the previous
 * file's, then the chunk count as the last byte.
 */
public class Archive implements net.runelite.api.IndexDataBase {

	int[] groupIds;

	int[] groupNameHashes;

	/** The crc of each packed group, by group id, as the reference table gives it. */
	int[] groupCrcs;

	/** File ids of each group, by group id. */
	int[][] fileIds;

	/** Name hashes of each group's files, by group id and file index; null without names. */
	int[][] fileNameHashes;

	/** Packed groups by group id, until unpacked. */
	byte[][] packedGroups;

	/** Unpacked files by group id and file id. */
	byte[][][] files;

	public Archive() {
	}

	/** The hash names are stored under: case-insensitive. */
	public static int hashName(String name) {
		int hash = 0;
		for (int i = 0; i < name.length(); ++i) {
			hash = hash * 31 + Character.toLowerCase(name.charAt(i));
		}
		return hash;
	}

	/** Unpacks a container. */
	public static byte[] unpack(byte[] packed) {
		Buffer3 buffer = new Buffer3(packed);
		int compression = Buffer3.readUnsignedByte(buffer, 0);
		int storedLength = buffer.readInt(0);
		if (compression == 0) {
			byte[] data = new byte[storedLength];
			System.arraycopy(packed, buffer.offset, data, 0, storedLength);
			return data;
		}

		int length = buffer.readInt(0);
		byte[] data = new byte[length];
		if (compression == 1) {
			Bzip2Decompressor.decompress(data, length, packed, storedLength, buffer.offset);
		} else {
			java.util.zip.Inflater inflater = new java.util.zip.Inflater(true);
			try {
				// A gzip member: a 10-byte header, the deflated data, an 8-byte trailer.
				inflater.setInput(packed, buffer.offset + 10, storedLength - 18);
				inflater.inflate(data);
			} catch (java.util.zip.DataFormatException e) {
				throw new RuntimeException(e);
			} finally {
				inflater.end();
			}
		}
		return data;
	}

	/** Reads the packed reference table, dropping every group loaded before. */
	public void setIndex(byte[] packedIndex) {
		Buffer3 buffer = new Buffer3(unpack(packedIndex));
		int format = Buffer3.readUnsignedByte(buffer, 0);
		if (format >= 6) {
			buffer.readInt(0);
		}

		boolean named = (Buffer3.readUnsignedByte(buffer, 0) & 1) != 0;
		int count = buffer.readUnsignedShort(0);
		this.groupIds = new int[count];
		int id = 0;
		int maxId = -1;
		for (int i = 0; i < count; ++i) {
			id += buffer.readUnsignedShort(0);
			this.groupIds[i] = id;
			maxId = Math.max(maxId, id);
		}

		int size = maxId + 1;
		this.groupNameHashes = new int[size];
		this.groupCrcs = new int[size];
		this.fileIds = new int[size][];
		this.fileNameHashes = named ? new int[size][] : null;
		this.packedGroups = new byte[size][];
		this.files = new byte[size][][];
		if (named) {
			java.util.Arrays.fill(this.groupNameHashes, -1);
			for (int i = 0; i < count; ++i) {
				this.groupNameHashes[this.groupIds[i]] = buffer.readInt(0);
			}
		}

		// The crcs are checked by whatever fetches the groups (ArchiveLoader); the versions are not read.
		for (int i = 0; i < count; ++i) {
			this.groupCrcs[this.groupIds[i]] = buffer.readInt(0);
		}
		buffer.offset += count * 4;

		for (int i = 0; i < count; ++i) {
			this.fileIds[this.groupIds[i]] = new int[buffer.readUnsignedShort(0)];
		}

		for (int i = 0; i < count; ++i) {
			int[] ids = this.fileIds[this.groupIds[i]];
			int fileId = 0;
			for (int j = 0; j < ids.length; ++j) {
				fileId += buffer.readUnsignedShort(0);
				ids[j] = fileId;
			}
		}

		if (named) {
			for (int i = 0; i < count; ++i) {
				int group = this.groupIds[i];
				int[] hashes = this.fileNameHashes[group] = new int[this.fileIds[group].length];
				for (int j = 0; j < hashes.length; ++j) {
					hashes[j] = buffer.readInt(0);
				}
			}
		}
	}

	/** Stores a packed group; it is unpacked when a file of it is first asked for. */
	public void setGroup(int groupId, byte[] packed) {
		this.packedGroups[groupId] = packed;
		this.files[groupId] = null;
	}

	boolean isGroup(int groupId) {
		return this.fileIds != null && groupId >= 0 && groupId < this.fileIds.length && this.fileIds[groupId] != null;
	}

	/** Unpacks a loaded group into its files; false when the group is unknown or not loaded. */
	boolean unpackGroup(int groupId) {
		if (!this.isGroup(groupId)) {
			return false;
		}
		if (this.files[groupId] != null) {
			return true;
		}
		if (this.packedGroups[groupId] == null) {
			return false;
		}

		byte[] data = unpack(this.packedGroups[groupId]);
		int[] ids = this.fileIds[groupId];
		int maxId = 0;
		for (int id : ids) {
			maxId = Math.max(maxId, id);
		}

		byte[][] groupFiles = new byte[maxId + 1][];
		if (ids.length == 1) {
			groupFiles[ids[0]] = data;
		} else {
			int chunks = data[data.length - 1] & 0xff;
			int tableStart = data.length - 1 - chunks * ids.length * 4;
			Buffer3 table = new Buffer3(data);
			table.offset = tableStart;
			int[] sizes = new int[ids.length];
			for (int chunk = 0; chunk < chunks; ++chunk) {
				int length = 0;
				for (int i = 0; i < ids.length; ++i) {
					length += table.readInt(0);
					sizes[i] += length;
				}
			}

			for (int i = 0; i < ids.length; ++i) {
				groupFiles[ids[i]] = new byte[sizes[i]];
				sizes[i] = 0;
			}

			table.offset = tableStart;
			int position = 0;
			for (int chunk = 0; chunk < chunks; ++chunk) {
				int length = 0;
				for (int i = 0; i < ids.length; ++i) {
					length += table.readInt(0);
					System.arraycopy(data, position, groupFiles[ids[i]], sizes[i], length);
					sizes[i] += length;
					position += length;
				}
			}
		}

		this.files[groupId] = groupFiles;
		return true;
	}

	/** A file of a group, or null when the group or the file is missing or not loaded yet. */
	public byte[] getFile(int groupId, int fileId, int garbage) {
		if (!this.unpackGroup(groupId)) {
			return null;
		}
		byte[][] groupFiles = this.files[groupId];
		return fileId >= 0 && fileId < groupFiles.length ? groupFiles[fileId] : null;
	}

	/** Same as getFile. */
	public byte[] fetch(int groupId, int fileId, int garbage) {
		return this.getFile(groupId, fileId, garbage);
	}

	public byte[] getEntry(int groupId, int fileId, int garbage) {
		return this.getFile(groupId, fileId, garbage);
	}

	public static byte[] getFile(Archive archive, int groupId, int fileId, int garbage) {
		return archive.getFile(groupId, fileId, garbage);
	}

	/** True when the group's data is loaded and it holds the file, so the file can be read now. */
	public boolean isFileReady(int groupId, int fileId, byte garbage) {
		if (!this.isGroupReady(groupId, 0)) {
			return false;
		}
		for (int id : this.fileIds[groupId]) {
			if (id == fileId) {
				return true;
			}
		}
		return false;
	}

	/** The file of a group that holds one file (its first file), or null. */
	public byte[] getFileData(int groupId, int garbage) {
		if (!this.isGroup(groupId) || this.fileIds[groupId].length == 0) {
			return null;
		}
		return this.getFile(groupId, this.fileIds[groupId][0], garbage);
	}

	/** A file by group name and file name, or null when either name is unknown. */
	public byte[] getFile(String groupName, String fileName, int garbage) {
		int groupId = this.findGroup(groupName);
		if (groupId == -1) {
			return null;
		}
		int fileId = this.findFile(groupId, fileName);
		return fileId == -1 ? null : this.getFile(groupId, fileId, garbage);
	}

	/** The id of the group with this name, or -1. */
	int findGroup(String name) {
		if (this.fileNameHashes == null) {
			return -1;
		}
		int hash = hashName(name);
		for (int id : this.groupIds) {
			if (this.groupNameHashes[id] == hash) {
				return id;
			}
		}
		return -1;
	}

	/** The id of the file with this name in the group, or -1. */
	int findFile(int groupId, String name) {
		if (this.fileNameHashes == null || !this.isGroup(groupId)) {
			return -1;
		}
		int hash = hashName(name);
		int[] hashes = this.fileNameHashes[groupId];
		for (int i = 0; i < hashes.length; ++i) {
			if (hashes[i] == hash) {
				return this.fileIds[groupId][i];
			}
		}
		return -1;
	}

	// ---- lookups in the forms part 1b's callers use ----

	/** True when a group has this name and holds a file with the file name. */
	public boolean hasFile(String groupName, String fileName, int garbage) {
		int groupId = this.findGroup(groupName);
		return groupId != -1 && this.findFile(groupId, fileName) != -1;
	}

	public boolean hasEntry(String groupName, String fileName, int garbage) {
		return this.hasFile(groupName, fileName, garbage);
	}

	/** True when the named file exists and its group's data is loaded, so it can be read now. */
	public boolean tryLoadFileByNames(String groupName, String fileName, byte garbage) {
		int groupId = this.findGroup(groupName);
		return groupId != -1 && this.findFile(groupId, fileName) != -1 && this.isGroupReady(groupId, 0);
	}

	/** True when the group holds the file and its data is loaded, so it can be read now. */
	public boolean tryLoadFile(int groupId, int fileId, byte garbage) {
		if (!this.isGroupReady(groupId, 0)) {
			return false;
		}
		for (int id : this.fileIds[groupId]) {
			if (id == fileId) {
				return true;
			}
		}
		return false;
	}

	public boolean isValidFileName(String groupName, String fileName, int garbage) {
		return this.hasFile(groupName, fileName, garbage);
	}

	/** The id of the group with this name, or -1. */
	public static int getFileId(Archive archive, String groupName, byte garbage) {
		return archive.findGroup(groupName);
	}

	public static int lookupGroup(Archive archive, String groupName, byte garbage) {
		return archive.findGroup(groupName);
	}

	/** The id of the file with this name in the group, or -1. */
	public int getSubId(int groupId, String fileName, int garbage) {
		return this.findFile(groupId, fileName);
	}

	public int getFileCount(int groupId, String fileName, int garbage) {
		return this.findFile(groupId, fileName);
	}

	/** One more than the highest group id: the size an array indexed by group id needs. */
	public int getGroupCount(int garbage) {
		return this.fileIds == null ? 0 : this.fileIds.length;
	}

	/** True when the group is known and its data is loaded. */
	public boolean isGroupReady(int groupId, int garbage) {
		return this.isGroup(groupId) && (this.files[groupId] != null || this.packedGroups[groupId] != null);
	}

	/** One more than the highest file id of the group (0 for an unknown group). */
	public static int getFileCount(Archive archive, int groupId, byte garbage) {
		if (!archive.isGroup(groupId)) {
			return 0;
		}
		int max = -1;
		for (int id : archive.fileIds[groupId]) {
			max = Math.max(max, id);
		}
		return max + 1;
	}

	/** Drops the group's unpacked files; its packed form stays, and is unpacked again when next read. */
	public void clearGroup(int groupId, int garbage) {
		if (this.isGroup(groupId)) {
			this.files[groupId] = null;
		}
	}
}
