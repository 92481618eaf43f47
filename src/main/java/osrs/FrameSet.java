package osrs;

/**
 * The frames of a vertex-group animation, by frame index.
 *
 * <p>Stored as the files of a group of the frame index (0), one a frame: the skeleton's id
 * (unsigned short), the transform count (byte), then per transform its group in the skeleton
 * (byte) and its x, y and z (signed shorts). A skeleton (ModelHeader) is file 0 of its group in
 * the skeleton index (1): the group count (byte), then per group its transform type (byte) and
 * its labels (a byte count, a byte each).
 */
public class FrameSet {

	/** The frame and skeleton indexes; null until the cache is loaded. */
	static Archive frameArchive;
	static Archive skeletonArchive;

	/** Frame sets and skeletons loaded so far, by group. */
	static final java.util.Map<Integer, FrameSet> loaded = new java.util.HashMap<>();
	static final java.util.Map<Integer, ModelHeader> skeletons = new java.util.HashMap<>();

	public Frame[] frames;

	/** The frames of the group; null when it is not in the cache. */
	static synchronized FrameSet load(int group) {
		FrameSet set = loaded.get(group);
		if (set != null || frameArchive == null) {
			return set;
		}
		int[] files = frameArchive.fileIds != null && group >= 0 && group < frameArchive.fileIds.length ? frameArchive.fileIds[group] : null;
		if (files == null) {
			return null;
		}
		set = new FrameSet();
		set.frames = new Frame[files.length == 0 ? 0 : files[files.length - 1] + 1];
		for (int file : files) {
			byte[] data = frameArchive.getFile(group, file, 0);
			if (data == null) {
				return null;
			}
			Buffer3 buffer = new Buffer3(data);
			Frame frame = new Frame();
			frame.header = skeleton(buffer.readUnsignedShort(0));
			if (frame.header == null) {
				return null;
			}
			frame.count = Buffer3.readUnsignedByte(buffer, 0);
			frame.indices = new int[frame.count];
			frame.translateX = new int[frame.count];
			frame.translateY = new int[frame.count];
			frame.translateZ = new int[frame.count];
			for (int i = 0; i < frame.count; ++i) {
				frame.indices[i] = Buffer3.readUnsignedByte(buffer, 0);
				frame.translateX[i] = buffer.readSignedShort(0);
				frame.translateY[i] = buffer.readSignedShort(0);
				frame.translateZ[i] = buffer.readSignedShort(0);
			}
			set.frames[file] = frame;
		}
		loaded.put(group, set);
		return set;
	}

	static ModelHeader skeleton(int id) {
		ModelHeader header = skeletons.get(id);
		byte[] data = header != null || skeletonArchive == null ? null : skeletonArchive.getFile(id, 0, 0);
		if (data != null) {
			Buffer3 buffer = new Buffer3(data);
			header = new ModelHeader();
			header.groupCount = Buffer3.readUnsignedByte(buffer, 0);
			header.types = new int[header.groupCount];
			header.groups = new int[header.groupCount][];
			for (int i = 0; i < header.groupCount; ++i) {
				header.types[i] = Buffer3.readUnsignedByte(buffer, 0);
				header.groups[i] = new int[Buffer3.readUnsignedByte(buffer, 0)];
				for (int j = 0; j < header.groups[i].length; ++j) {
					header.groups[i][j] = Buffer3.readUnsignedByte(buffer, 0);
				}
			}
			skeletons.put(id, header);
		}
		return header;
	}
}
