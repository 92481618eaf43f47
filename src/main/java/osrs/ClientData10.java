package osrs;

/** Character tables of the client's one-byte character set. */
public class ClientData10 {

	/** The typeable characters outside 1 to 127 and 160 to 255: those bytes 128 to 159 stand for. */
	static char[] printableChars = buildPrintableChars();

	static char[] buildPrintableChars() {
		StringBuilder chars = new StringBuilder();
		for (char c : LevelComparator.HIGH_CHARS) {
			if (c != '\ufffd' && (c < 128 || c > 159)) {
				chars.append(c);
			}
		}
		return chars.toString().toCharArray();
	}
}
