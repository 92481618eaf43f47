package osrs;

/**
 * Reads animated camera values.
 */
public class AnimationSampler {

	/** The animation's value at its current step. */
	static int sample(AngleAnimation animation, int garbage) {
		return animation.from + (int) Math.round((animation.to - animation.from) * animation.getValue((byte) 0));
	}
}
