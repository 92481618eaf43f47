package osrs;

/**
 * Camera speed values as scripts set them.
 */
public class CameraMath {

	/** Limits a camera speed given by a script to 0..32767, the range a short holds. */
	static int clamp(int speed, int garbage) {
		return Math.min(Math.max(speed, 0), 32767);
	}
}
