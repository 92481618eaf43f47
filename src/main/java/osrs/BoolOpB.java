package osrs;

/**
 * Orders list entries by previous name (canonical form); entries without one sort first. Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpB extends AbstractSortable {

	final boolean reversed;

	public BoolOpB(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(NameEntry first, NameEntry second) {
		return this.order(CacheEntry2.compare(first.prevName, second.prevName, (short) 0), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((NameEntry) first, (NameEntry) second);
	}
}
