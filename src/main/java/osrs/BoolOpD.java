package osrs;

/**
 * Orders chat players by the order they joined or came online (sequence). Reversed when built with true; ties go to the next comparator.
 */
public class BoolOpD extends AbstractSortable {

	final boolean reversed;

	public BoolOpD(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(ChatPlayerEntry first, ChatPlayerEntry second) {
		return this.order(Integer.compare(first.sequence, second.sequence), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second);
	}
}
