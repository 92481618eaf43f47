package osrs;

/**
 * The client's single-byte text encoding: Latin-1, with the Windows-1252 characters in the
 * 128..159 range.
 */
public class TextEncoding {

	/** Characters of bytes 128..159; 0 where the code page leaves the byte unused. */
	static final char[] HIGH_CHARS = {
		'\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
		'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
		0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
		'\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'
	};

	/** The byte for a character; '?' for characters the encoding cannot hold. */
	public static byte charToByte(char c, byte garbage) {
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return (byte) c;
		}
		for (int i = 0; i < HIGH_CHARS.length; i++) {
			if (HIGH_CHARS[i] != 0 && HIGH_CHARS[i] == c) {
				return (byte) (128 + i);
			}
		}
		return (byte) '?';
	}
}
