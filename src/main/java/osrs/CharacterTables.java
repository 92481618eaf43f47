package osrs;

/**
 * The printable characters outside the plain Latin-1 ranges: those the client's text encoding
 * holds in bytes 128 to 159 (see TextEncoding).
 */
public class CharacterTables {

	static final char[] printableChars;

	static {
		StringBuilder chars = new StringBuilder();
		for (char c : TextEncoding.HIGH_CHARS) {
			if (c != 0) {
				chars.append(c);
			}
		}
		printableChars = chars.toString().toCharArray();
	}
}
