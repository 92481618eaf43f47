package osrs;

/**
 * A player name as lists store it: the name as given, for display, and its canonical form under
 * the connection's name rules, which equality, ordering and lookups use. A name whose canonical
 * form is empty is not valid.
 */
public class CacheEntry2 implements Comparable<CacheEntry2> {

	/** Rules used when no connection is given. */
	static final Connection DEFAULT_RULES = new Connection();

	/** The name as given. */
	final String name;

	/** The canonical form, or null when the name is not valid. */
	final String cleanName;

	public CacheEntry2(String name, Connection connection) {
		this.name = name;
		this.cleanName = (connection != null ? connection : DEFAULT_RULES).cleanName(name);
	}

	public CacheEntry2(String name) {
		this(name, null);
	}

	/** The name as given. */
	public String getName() {
		return this.name;
	}

	/** The name for display: as given, or "" when absent. */
	public String getText(byte garbage) {
		return this.name == null ? "" : this.name;
	}

	public String toDisplayName(byte garbage) {
		return this.getText(garbage);
	}

	/** The canonical form, the key lists are indexed by. */
	public String decode() {
		return this.cleanName;
	}

	/** The key the name is looked up by: its canonical form, or null for a name that is not valid. */
	public String getHash(byte garbage) {
		return this.cleanName;
	}

	public boolean isValidName(byte garbage) {
		return this.cleanName != null;
	}

	public boolean isValid(byte garbage) {
		return this.cleanName != null;
	}

	/** True when both names have the same canonical form. */
	public boolean matches(CacheEntry2 other) {
		return other != null && this.cleanName != null && this.cleanName.equals(other.cleanName);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CacheEntry2)) {
			return false;
		}
		CacheEntry2 entry = (CacheEntry2) other;
		return this.cleanName == null ? entry.cleanName == null && java.util.Objects.equals(this.name, entry.name)
			: this.cleanName.equals(entry.cleanName);
	}

	@Override
	public int hashCode() {
		return this.cleanName != null ? this.cleanName.hashCode() : java.util.Objects.hashCode(this.name);
	}

	@Override
	public int compareTo(CacheEntry2 other) {
		return compare(this, other, (short) 0);
	}

	@Override
	public String toString() {
		return this.getText((byte) 0);
	}

	/** Orders by canonical form; a null name or canonical form sorts first. */
	public static int compare(CacheEntry2 first, CacheEntry2 second, short garbage) {
		String a = first == null ? null : first.cleanName;
		String b = second == null ? null : second.cleanName;
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}
}
