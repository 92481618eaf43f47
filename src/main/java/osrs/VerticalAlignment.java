package osrs;

/**
 * Where a world map icon's box sits along its anchor: yMode 0 starting at it, 1 ending at it, 2
 * centred on it.
 */
public class VerticalAlignment {

	static final VerticalAlignment BELOW = new VerticalAlignment(0);

	static final VerticalAlignment ABOVE = new VerticalAlignment(1);

	static final VerticalAlignment CENTRE = new VerticalAlignment(2);

	final int yMode;

	VerticalAlignment(int yMode) {
		this.yMode = yMode;
	}

	/** The alignment with this mode; unknown modes centre. */
	static VerticalAlignment forMode(int mode) {
		return mode == 0 ? BELOW : mode == 1 ? ABOVE : CENTRE;
	}
}
