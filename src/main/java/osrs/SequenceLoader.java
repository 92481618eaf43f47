package osrs;

/**
 * A bone skeleton, posed frame by frame from a skeletal animation's curves. Bones are ordered
 * so that every parent comes before its children.
 */
public class SequenceLoader {

	public Bone[] bones;

	public SequenceLoader(Bone[] bones) {
		this.bones = bones;
	}

	/** The bone at index, or null when there is none. */
	public Bone getBoneAt(int index, int garbage) {
		return index >= 0 && index < this.bones.length ? this.bones[index] : null;
	}

	/** Poses every bone for frame. */
	public void applyAnimation(AsyncModelLoader animation, int frame, int garbage) {
		this.applyFlags(animation, frame, null, false, (byte) 0);
	}

	/**
	 * Poses the bones for frame from the animation's curves. With flags, only the bones whose flag
	 * differs from alternate are posed: the marked bones on a first pass, the others on an
	 * alternate one.
	 */
	public void applyFlags(AsyncModelLoader animation, int frame, boolean[] flags, boolean alternate, byte garbage) {
		Mat4 local = Mat4.obtain();
		Transform transform = new Transform();

		for (int index = 0; index < this.bones.length; ++index) {
			if (flags != null && (index >= flags.length || flags[index] == alternate)) {
				continue;
			}

			Bone bone = this.bones[index];
			animation.sampleBone(index, frame, transform);
			local.setFromTransform(transform, (byte) 0);
			Mat4 scale = Mat4.obtain();
			scale.setScale(transform.scale.x, transform.scale.y, transform.scale.z);
			Mat4.multiply(scale, local, 0);
			bone.pose(scale, bone.parent >= 0 ? this.bones[bone.parent] : null, frame);
			scale.release();
		}

		local.release();
		animation.frameIndex = frame;
	}

	/** The config group sequence definitions are stored in, one file per sequence id. */
	static final int SEQUENCE_GROUP = 12;

	/** The config archive sequences are read from; set when the cache is opened. */
	static Archive sequenceArchive;

	static final LinkedCache sequenceCache = new LinkedCache(64);

	/** The sequence with this id, decoded once and then cached; null when there is none. */
	static SequenceDefinition loadSequence(int id, byte garbage) {
		SequenceDefinition sequence = (SequenceDefinition) LinkedCache.get(sequenceCache, (long) id);
		if (sequence != null) {
			return sequence;
		}

		byte[] data = sequenceArchive == null ? null : sequenceArchive.getFile(SEQUENCE_GROUP, id, 0);
		if (data == null) {
			return null;
		}

		sequence = new SequenceDefinition();
		sequence.decode(new Buffer3(data));
		sequenceCache.put(sequence, (long) id);
		return sequence;
	}

	/** Like loadSequence, but a missing sequence is an empty one: no frames, nothing to play. */
	static SequenceDefinition load(int id, byte garbage) {
		SequenceDefinition sequence = loadSequence(id, garbage);
		return sequence != null ? sequence : new SequenceDefinition();
	}
}
