package osrs;

/**
 * The name rules of a login connection: how a typed or received player name is reduced to the
 * canonical form that list lookups compare (see CacheEntry2).
 */
public class Connection {

	/**
	 * The canonical form of a player name: underscores and non-breaking spaces count as spaces,
	 * spaces at either end are dropped, runs of spaces become one, and letters are lower-cased.
	 * Returns null when nothing is left.
	 */
	public String cleanName(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(name.length());
		boolean pendingSpace = false;
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if (c == ' ' || c == '_' || c == '\u00a0' || c == '-') {
				pendingSpace = builder.length() > 0;
				continue;
			}
			if (pendingSpace) {
				builder.append(' ');
				pendingSpace = false;
			}
			builder.append(Character.toLowerCase(c));
		}
		return builder.length() == 0 ? null : builder.toString();
	}
}
