package osrs;

/**
 * Easing curves for stepped animations. Type 0 is linear; types 1 to 27 are nine curve families
 * (quadratic, cubic, quartic, quintic, sine, exponential, circular, back, elastic), each as
 * ease-in, ease-out and ease-in-out, in that order.
 */
public class Interpolation {

	/** Eased progress of step out of steps, normally 0.0 to 1.0 (back and elastic overshoot). */
	public static double interpolate(int step, int steps, int type, int garbage) {
		double t = steps <= 0 ? 1.0 : Math.min(1.0, Math.max(0.0, (double) step / steps));
		if (type <= 0 || type > 27) {
			return t;
		}
		int family = (type - 1) / 3;
		int mode = (type - 1) % 3;
		switch (mode) {
			case 0:
				return easeIn(family, t);
			case 1:
				return 1.0 - easeIn(family, 1.0 - t);
			default:
				return t < 0.5 ? easeIn(family, t * 2.0) / 2.0 : 1.0 - easeIn(family, (1.0 - t) * 2.0) / 2.0;
		}
	}

	/** The ease-in form of a curve family, from 0 at t = 0 to 1 at t = 1. */
	static double easeIn(int family, double t) {
		switch (family) {
			case 0:
				return t * t;
			case 1:
				return t * t * t;
			case 2:
				return t * t * t * t;
			case 3:
				return t * t * t * t * t;
			case 4:
				return 1.0 - Math.cos(t * Math.PI / 2.0);
			case 5:
				return t == 0.0 ? 0.0 : Math.pow(2.0, 10.0 * t - 10.0);
			case 6:
				return 1.0 - Math.sqrt(1.0 - t * t);
			case 7:
				return 2.70158 * t * t * t - 1.70158 * t * t;
			default:
				if (t == 0.0 || t == 1.0) {
					return t;
				}
				return -Math.pow(2.0, 10.0 * t - 10.0) * Math.sin((t * 10.0 - 10.75) * (2.0 * Math.PI / 3.0));
		}
	}
}
