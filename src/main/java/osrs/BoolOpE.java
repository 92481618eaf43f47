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
		return this.order(Boolean.compare(second.rank > 0, first.rank > 0), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second);
	}
}
