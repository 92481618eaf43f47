package osrs;

/**
 * A sound effect to play with something: the effect id, the delay before it starts, its volume
 * and the radius (in tiles) it is heard in.
 */
public class CharClass {

	final int soundId;

	final int delay;

	final int volume;

	final int radius;

	CharClass(int soundId, int delay, int volume, int radius) {
		this.soundId = soundId;
		this.delay = delay;
		this.volume = volume;
		this.radius = radius;
	}

	/** Whether c is an ASCII decimal digit. */
	public static boolean isDigit(char c, int garbage) {
		return c >= '0' && c <= '9';
	}
}
