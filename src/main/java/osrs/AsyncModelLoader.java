package osrs;

/**
 * A skeletal animation: the header whose skeleton it poses, curves for every bone's translation,
 * rotation and scale, and curves for the transparency of face groups, all sampled by frame.
 */
public class AsyncModelLoader extends ListNode {

	public ModelHeader modelHeader;

	/**
	 * Per bone, nine curves: translation x, y, z, rotation x, y, z (radians) and scale x, y, z. A
	 * missing curve leaves that component at rest (0, or 1 for scale).
	 */
	public EnumUtil[][] boneCurves;

	/** Per transform group, the tag of the transparency curve that drives it; 0 for none. */
	public int[] faceAlphas;

	/** Transparency curves by tag, in fractions of full opacity. */
	public EnumUtil[] alphaCurves;

	/** The frame the skeleton was last posed for. */
	int frameIndex;

	/** Threads the loader pool (ExecutorHolder.executor) runs at most: one per processor. */
	static int threadCount;

	AsyncModelLoader() {
	}

	/**
	 * Starts loading the animation in file fileId (group in the high 16 bits, file in the low) of
	 * animations, on the loader pool. Its skeleton is the file named in bytes 1 and 2 of the
	 * animation: file id 0 of that group of skeletons when byFile is false, else that file of
	 * group 0. isLoaded turns true once both are decoded.
	 *
	 * <p>Animation layout: a version byte, the skeleton id (unsigned short), then the curve count
	 * (unsigned short) and per curve its target (unsigned short: the bone, or for transparency
	 * curves the tag), its component (byte: 0 to 8 the bone's translation x, y, z, rotation x, y,
	 * z and scale x, y, z; 9 transparency) and the curve; last, the transform group count
	 * (unsigned short) and each group's transparency tag (unsigned short). A curve: start and
	 * end mode (bytes, SessionMode values), the key count (unsigned short) and per key its time,
	 * value, in tangent x, y and out tangent x, y (floats).
	 *
	 * <p>Skeleton layout: the transform group count (byte), per group its type (byte), label count
	 * (unsigned short) and labels (unsigned shorts); then the bone count (byte) and per bone its
	 * parent (byte, 255 for none) and the 16 floats of its inverse rest transform, row by row.
	 */
	AsyncModelLoader(Archive animations, Archive skeletons, int fileId, boolean byFile) {
		ExecutorHolder.executor.submit(() -> {
			try {
				byte[] data = Archive.getFile(animations, fileId >> 16 & 65535, fileId & 65535, 0);
				int skeletonId = (data[1] & 255) << 8 | data[2] & 255;
				byte[] skeletonData = byFile ? Archive.getFile(skeletons, 0, skeletonId, 0) : Archive.getFile(skeletons, skeletonId, 0, 0);
				ModelHeader header = decodeHeader(new Buffer3(skeletonData));
				this.decodeCurves(new Buffer3(data));
				this.modelHeader = header;
			} catch (RuntimeException e) {
				ScriptData.logClientError("Animation " + fileId + " could not be loaded", e, (byte) 0);
			}
		});
	}

	static ModelHeader decodeHeader(Buffer3 buffer) {
		ModelHeader header = new ModelHeader();
		header.groupCount = Buffer3.readUnsignedByte(buffer, 0);
		header.types = new int[header.groupCount];
		header.groups = new int[header.groupCount][];
		for (int i = 0; i < header.groupCount; ++i) {
			header.types[i] = Buffer3.readUnsignedByte(buffer, 0);
			int[] labels = header.groups[i] = new int[buffer.readUnsignedShort(0)];
			for (int j = 0; j < labels.length; ++j) {
				labels[j] = buffer.readUnsignedShort(0);
			}
		}

		Bone[] bones = new Bone[Buffer3.readUnsignedByte(buffer, 0)];
		for (int i = 0; i < bones.length; ++i) {
			Bone bone = bones[i] = new Bone();
			int parent = Buffer3.readUnsignedByte(buffer, 0);
			bone.parent = parent == 255 ? -1 : parent;
			Mat4 m = bone.inverseBind;
			m.m0 = buffer.readFloat();
			m.m1 = buffer.readFloat();
			m.m2 = buffer.readFloat();
			m.m3 = buffer.readFloat();
			m.m4 = buffer.readFloat();
			m.m5 = buffer.readFloat();
			m.m6 = buffer.readFloat();
			m.m7 = buffer.readFloat();
			m.m8 = buffer.readFloat();
			m.m9 = buffer.readFloat();
			m.m10 = buffer.readFloat();
			m.m11 = buffer.readFloat();
			m.m12 = buffer.readFloat();
			m.m13 = buffer.readFloat();
			m.m14 = buffer.readFloat();
			m.m15 = buffer.readFloat();
		}

		header.skeleton = bones.length == 0 ? null : new SequenceLoader(bones);
		return header;
	}

	void decodeCurves(Buffer3 buffer) {
		buffer.offset = 3;
		int count = buffer.readUnsignedShort(0);
		java.util.Map<Integer, EnumUtil> alphas = new java.util.HashMap<>();
		int bones = 0;
		int[] targets = new int[count];
		int[] components = new int[count];
		EnumUtil[] curves = new EnumUtil[count];
		for (int i = 0; i < count; ++i) {
			targets[i] = buffer.readUnsignedShort(0);
			components[i] = Buffer3.readUnsignedByte(buffer, 0);
			curves[i] = decodeCurve(buffer);
			if (components[i] < 9) {
				bones = Math.max(bones, targets[i] + 1);
			}
		}

		EnumUtil[][] boneCurves = new EnumUtil[bones][9];
		int maxTag = 0;
		for (int i = 0; i < count; ++i) {
			if (components[i] < 9) {
				boneCurves[targets[i]][components[i]] = curves[i];
			} else {
				alphas.put(targets[i], curves[i]);
				maxTag = Math.max(maxTag, targets[i]);
			}
		}

		EnumUtil[] alphaCurves = new EnumUtil[maxTag + 1];
		for (java.util.Map.Entry<Integer, EnumUtil> entry : alphas.entrySet()) {
			alphaCurves[entry.getKey()] = entry.getValue();
		}

		int[] groupAlphas = new int[buffer.readUnsignedShort(0)];
		for (int i = 0; i < groupAlphas.length; ++i) {
			groupAlphas[i] = buffer.readUnsignedShort(0);
		}

		this.boneCurves = boneCurves;
		this.alphaCurves = alphaCurves;
		this.faceAlphas = groupAlphas;
	}

	static EnumUtil decodeCurve(Buffer3 buffer) {
		SessionMode[] modes = new SessionMode[] {SessionMode.MODE_0, SessionMode.MODE_1, SessionMode.MODE_2, SessionMode.MODE_3, SessionMode.MODE_4};
		EnumUtil curve = new EnumUtil();
		curve.startMode = (SessionMode) EnumUtil.findById(modes, Buffer3.readUnsignedByte(buffer, 0), 0);
		curve.endMode = (SessionMode) EnumUtil.findById(modes, Buffer3.readUnsignedByte(buffer, 0), 0);
		curve.keys = new CurveKey[buffer.readUnsignedShort(0)];
		for (int i = 0; i < curve.keys.length; ++i) {
			CurveKey key = curve.keys[i] = new CurveKey();
			key.time = buffer.readFloat();
			key.value = buffer.readFloat();
			key.inTangentX = buffer.readFloat();
			key.inTangentY = buffer.readFloat();
			key.outTangentX = buffer.readFloat();
			key.outTangentY = buffer.readFloat();
		}

		return curve;
	}

	public int getFrameIndex(int garbage) {
		return this.frameIndex;
	}

	/** Whether the animation is ready to play: its skeleton header is loaded. */
	public boolean isLoaded(int garbage) {
		return this.modelHeader != null;
	}

	/** Whether the animation changes face transparency as well as bones. */
	public boolean hasOverride(int garbage) {
		return this.faceAlphas != null && this.alphaCurves != null;
	}

	/** The transparency change of curve tag at frame, where 1 is fully transparent. */
	public float getFaceBlend(int tag, int frame) {
		EnumUtil curve = tag > 0 && tag < this.alphaCurves.length ? this.alphaCurves[tag] : null;
		return curve == null ? 0.0F : curve.evaluate((float) frame);
	}

	/** Fills transform with bone's pose at frame, relative to its parent. */
	void sampleBone(int bone, int frame, Transform transform) {
		EnumUtil[] curves = this.boneCurves != null && bone < this.boneCurves.length ? this.boneCurves[bone] : null;
		float time = (float) frame;
		transform.translation = new Vec3(sample(curves, 0, time, 0.0F), sample(curves, 1, time, 0.0F), sample(curves, 2, time, 0.0F));
		transform.rotation = new Alerts(sample(curves, 4, time, 0.0F), sample(curves, 3, time, 0.0F), sample(curves, 5, time, 0.0F));
		transform.scale = new Vec3(sample(curves, 6, time, 1.0F), sample(curves, 7, time, 1.0F), sample(curves, 8, time, 1.0F));
	}

	static void showAlreadyFriend(String name, int garbage) {
		ClientConfig.sendGameMessage(name + " is already on your friend list", 0);
	}

	static float sample(EnumUtil[] curves, int component, float time, float rest) {
		return curves != null && curves[component] != null ? curves[component].evaluate(time) : rest;
	}

	/**
	 * Plays the sound of a sequence's frame, if it has one, at local position x, y. The local
	 * player's own sounds are played even when their id is 0.
	 */
	static void applyFrame(SequenceDefinition sequence, int frame, int x, int y, boolean local, int garbage) {
		if (sequence.frameSounds != null && frame >= 0 && frame < sequence.frameSounds.length) {
			SoundChannel2.queueSoundEffect(sequence.frameSounds[frame], x, y, local, 0);
		}
	}
}
