package osrs;

/**
 * One change in a clan channel settings update: read from the update's buffer, then applied to
 * the settings with write. Also holds the alphanumeric test of text filters.
 */
public abstract class CharFilterDigits {

	abstract void read(Buffer3 buffer, int garbage);

	abstract void write(DeltaWriter writer, int garbage);

	/**
	 * Whether c is an ASCII letter or digit: the alphanumeric test of text filters (digits alone
	 * are CharClass.isDigit, letters alone CharFilterAlpha.accepts).
	 */
	static boolean accepts(char c, int garbage) {
		return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
	}
}
