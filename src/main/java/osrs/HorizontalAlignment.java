package osrs;

/**
 * Where a world map icon's box sits across its anchor: xMode 0 centred on it, 1 ending at it, 2
 * starting at it.
 */
public class HorizontalAlignment {

	static final HorizontalAlignment CENTRE = new HorizontalAlignment(0);

	static final HorizontalAlignment BEFORE = new HorizontalAlignment(1);

	static final HorizontalAlignment AFTER = new HorizontalAlignment(2);

	final int xMode;

	HorizontalAlignment(int xMode) {
		this.xMode = xMode;
	}

	/** The alignment with this mode; unknown modes centre. */
	static HorizontalAlignment forMode(int mode) {
		return mode == 1 ? BEFORE : mode == 2 ? AFTER : CENTRE;
	}
}
