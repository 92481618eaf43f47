package osrs;

/**
 * The two further keys a sortable entry can be ordered by.
 */
public class SortKeys {

	public final int primaryOrder;
	public final int secondaryOrder;

	public SortKeys(int primaryOrder, int secondaryOrder) {
		this.primaryOrder = primaryOrder;
		this.secondaryOrder = secondaryOrder;
	}
}
