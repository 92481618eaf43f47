package osrs;

/**
 * Orders chat players by rank. Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpC extends AbstractSortable {

	final boolean reversed;

	public BoolOpC(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(ChatPlayerEntry first, ChatPlayerEntry second) {
		return this.order(Integer.compare(first.rank, second.rank), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second);
	}
}
