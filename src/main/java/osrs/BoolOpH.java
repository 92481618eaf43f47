package osrs;

/**
 * Puts favorite friends first; entries that are not friends tie. Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpH extends AbstractSortable {

	final boolean reversed;

	public BoolOpH(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(NameEntry first, NameEntry second) {
		return this.order(first instanceof FriendEntry && second instanceof FriendEntry ? Boolean.compare(((FriendEntry) second).favorite, ((FriendEntry) first).favorite) : 0, this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((NameEntry) first, (NameEntry) second);
	}
}
