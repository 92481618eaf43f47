package osrs;

/**
 * Puts ranked chat players (rank above 0) before unranked ones. Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpE extends AbstractSortable {

	final boolean reversed;

	public BoolOpE(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(ChatPlayerEntry first, ChatPlayerEntry second) {
		int order = Boolean.compare(second.rank > 0, first.rank > 0);
		if (order == 0) {
			return this.compareNames(first, second, (byte) 0);
		}
		return this.reversed ? -order : order;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second);
	}
}
