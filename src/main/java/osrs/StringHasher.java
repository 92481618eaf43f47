package osrs;

/**
 * Names and compares strings for the script engine.
 */
public class StringHasher {

	/** Compares two strings in the collation order of a language (NameResolver); null sorts first. */
	static int compareStrings(String first, String second, int language, byte garbage) {
		if (first == null || second == null) {
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		java.text.Collator collator = java.text.Collator.getInstance(NameResolver.localeOf(language));
		return collator.compare(first, second);
	}
}
