package osrs;

/**
 * Small numeric helpers.
 */
public class FastMath {

	/** The logistic function 1 / (1 + e^-x). */
	public static double sigmoid(double x) {
		return 1.0 / (1.0 + Math.exp(-x));
	}
}
