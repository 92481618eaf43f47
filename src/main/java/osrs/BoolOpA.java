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
		return this.order(CacheEntry2.compare(first.name, second.name, (short) 0), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((NameEntry) first, (NameEntry) second);
	}
}
