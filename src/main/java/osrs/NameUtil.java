package osrs;

/**
 * Sizes of names as the client writes them.
 */
public class NameUtil {

	/**
	 * A name packed into a long, as a base-37 number: 'a' to 'z' (either case) are 1 to 26, '0' to
	 * '9' 27 to 36, anything else 0 (a space); only the first 12 characters count, and trailing
	 * spaces are dropped. CacheIndex2.decodeName reverses it.
	 */
	static long encodeName(String name, int garbage) {
		long value = 0L;
		int length = Math.min(name.length(), 12);
		for (int i = 0; i < length; ++i) {
			char c = name.charAt(i);
			value *= 37L;
			if (c >= 'A' && c <= 'Z') {
				value += (long) (c - 'A' + 1);
			} else if (c >= 'a' && c <= 'z') {
				value += (long) (c - 'a' + 1);
			} else if (c >= '0' && c <= '9') {
				value += (long) (c - '0' + 27);
			}
		}
		while (value % 37L == 0L && value != 0L) {
			value /= 37L;
		}
		return value;
	}

	/**
	 * How many bytes the name takes as CP-1252 text, not counting the 0 byte that ends it: one
	 * per character.
	 */
	static int getEncodedLength(String name, int garbage) {
		return name.length();
	}
}
