package osrs;

/** Keeps what is shown about players in step with the friend and ignore lists. */
public class GaussianTable {

	/**
	 * After a change to the ignore list: chat lines and friends chat members work out again
	 * whether their sender is ignored.
	 */
	static void refreshLists(int garbage) {
		for (ChatLine line : (Iterable<ChatLine>) StaticCaches.cache) {
			line.resetClanState(0);
		}
		if (FriendsChatHolder.current != null) {
			FriendsChatHolder.current.releaseMembers(0);
		}
	}

	/**
	 * The normal distribution's density at the 2 * radius + 1 points -radius to radius, for the
	 * given mean and standard deviation. A deviation of 0 puts all the weight on the mean.
	 */
	static double[] gaussianWeights(double mean, double sigma, int radius, short garbage) {
		double[] weights = new double[2 * radius + 1];
		for (int i = 0; i < weights.length; ++i) {
			double x = (double) (i - radius);
			if (sigma == 0.0D) {
				weights[i] = x == mean ? 1.0D : 0.0D;
			} else {
				double z = (x - mean) / sigma;
				weights[i] = Math.exp(-0.5D * z * z) / (sigma * Math.sqrt(2.0D * Math.PI));
			}
		}
		return weights;
	}
}
