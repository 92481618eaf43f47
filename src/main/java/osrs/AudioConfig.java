package osrs;

/**
 * Output settings of the sound system.
 */
public class AudioConfig {

	/** Samples per second of the mixed output. */
	public static int outputRate = 22050;
}
