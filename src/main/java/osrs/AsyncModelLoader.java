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
