package osrs;

/**
 * Values handed back to scripts.
 */
public class IntFormatter {

	/** A camera speed as scripts read it: the stored value, widened. */
	static int format(short speed, int garbage) {
		return speed;
	}
}
