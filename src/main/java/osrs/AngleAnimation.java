package osrs;

/**
 * A camera angle animated from one value to another over a number of steps along an easing curve
 * (see Interpolation). AnimationSampler.sample gives the angle at the current step.
 */
public class AngleAnimation extends ProgressCounter {

	final int from;
	final int to;

	public AngleAnimation(int from, int to, int steps, int curve) {
		super(steps, curve);
		this.from = from;
		this.to = to;
	}
}
