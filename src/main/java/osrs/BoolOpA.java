package osrs;

/**
 * Orders list entries by name (canonical form). Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpA extends AbstractSortable {

	final boolean reversed;

	public BoolOpA(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(NameEntry first, NameEntry second) {
		int order = CacheEntry2.compare(first.name, second.name, (short) 0);
		if (order == 0) {
			return this.compareNames(first, second, (byte) 0);
		}
		return this.reversed ? -order : order;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((NameEntry) first, (NameEntry) second);
	}
}
