package osrs;

import java.util.Comparator;

/**
 * Orders sortable entries by their primary key, ascending, and entries with equal primary keys by
 * their secondary key, ascending unless secondaryOrder is false.
 */
public class TwoKeyComparator implements Comparator {

	/** Direction of the secondary key: true ascending, false descending. */
	public boolean secondaryOrder = true;

	@Override
	public int compare(Object a, Object b) {
		SortKeys first = ((SortNode) a).order;
		SortKeys second = ((SortNode) b).order;
		int result = Integer.compare(first.primaryOrder, second.primaryOrder);
		if (result != 0) {
			return result;
		}
		result = Integer.compare(first.secondaryOrder, second.secondaryOrder);
		return this.secondaryOrder ? result : -result;
	}
}
