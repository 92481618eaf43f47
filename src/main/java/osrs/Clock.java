package osrs;

/**
 * The client's millisecond clock, and the palette of the last decoded sprite set.
 */
public class Clock {

	/** Palette of the sprite set last decoded by WorldViewImpl.decodeMapData; entry 0 is transparent. */
	public static int[] palette;

	static long lastTime;

	static long drift;

	/**
	 * The wall-clock time in milliseconds, made never to run backwards: when the system clock is set
	 * back, the difference is added to every later reading.
	 */
	public static synchronized long now(int garbage) {
		long time = System.currentTimeMillis();
		if (time < lastTime) {
			drift += lastTime - time;
		}

		lastTime = time;
		return time + drift;
	}
}
