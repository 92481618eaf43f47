package osrs;

/**
 * Puts list entries that have a previous name before those that do not. Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpF extends AbstractSortable {

	final boolean reversed;

	public BoolOpF(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(NameEntry first, NameEntry second) {
		return this.order(Boolean.compare(second.prevName != null, first.prevName != null), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((NameEntry) first, (NameEntry) second);
	}
}
