package osrs;

import java.nio.charset.Charset;

/** Text helpers over the client's one-byte character set (CP-1252). */
public class LevelComparator implements java.util.Comparator {

	/** For each byte 128 to 159, the character it stands for. */
	static final char[] HIGH_CHARS = new char[32];

	static {
		byte[] bytes = new byte[32];
		for (int i = 0; i < 32; ++i) {
			bytes[i] = (byte) (128 + i);
		}
		String decoded = new String(bytes, Charset.forName("windows-1252"));
		for (int i = 0; i < 32; ++i) {
			HIGH_CHARS[i] = decoded.charAt(i);
		}
	}

	/**
	 * The byte value (0 to 255) of a character in the client's character set; characters it
	 * lacks map to '?'.
	 */
	public static int mapChar(char c, byte garbage) {
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return c;
		}
		for (int i = 0; i < 32; ++i) {
			if (HIGH_CHARS[i] == c && c != '\ufffd') {
				return 128 + i;
			}
		}
		return '?';
	}

	/** Orders sortable entries (SortNode) by name, ignoring case; a missing name sorts first. */
	@Override
	public int compare(Object a, Object b) {
		String first = ((SortNode) a).getName((byte) 0);
		String second = ((SortNode) b).getName((byte) 0);
		if (first == null || second == null) {
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		return first.compareToIgnoreCase(second);
	}
}
