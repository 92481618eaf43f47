package osrs;

/**
 * An entry of a sortable list, ordered by its sort key.
 */
public class SortNode {

	/** The key NodeComparator orders entries by, ascending. */
	public int sortKey;
}
