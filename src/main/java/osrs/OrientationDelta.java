package osrs;

/**
 * The turn from one orientation to another along the shorter way, in 2048ths of a full turn:
 * -1024 to 1023, positive for an increase.
 */
public class OrientationDelta {

	final int delta;

	OrientationDelta(int delta) {
		this.delta = delta;
	}

	/** The size of the turn, whichever way it goes: 0 to 1024. */
	int magnitude(short garbage) {
		return Math.abs(this.delta);
	}
}
