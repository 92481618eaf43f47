package osrs;

/**
 * Which characters the client can show and send.
 */
public class CharValidator {

	/** Printable: space to '~', and the printable upper half of the single-byte character set. */
	static boolean isPrintableChar(char c, int garbage) {
		return c >= ' ' && c <= '~' || c >= '\u00a0' && c <= '\u00ff' || c == '\u20ac' || c == '\u0152' || c == '\u0153' || c == '\u0160' || c == '\u0161' || c == '\u017d' || c == '\u017e' || c == '\u0178';
	}
}
