package osrs;

/** Reads fields packed into a widget's flags (see NodeLookup.getComponentFlags). */
public class StringFactory {

	/**
	 * The target mask: which kinds of thing the widget can be used on, held in bits 11 to 16 of
	 * its flags.
	 */
	static int getCount(int flags, int garbage) {
		return flags >> 11 & 63;
	}

	/** Values cached for the loaded scene; emptied with the world view's caches (WorldViewImpl.flushCache). */
	static final LinkedCache cache = new LinkedCache(64);
}
