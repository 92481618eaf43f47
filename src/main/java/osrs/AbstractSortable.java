package osrs;

import java.util.Comparator;

/**
 * A list-entry comparator that can be chained: where it finds two entries equal, the next
 * comparator in the chain decides.
 */
public abstract class AbstractSortable implements Comparator {

	/** Number of spare quaternions waiting in Alerts.pool. */
	static int poolCount;

	/** Decides ties, or null. */
	Comparator next;

	/** Appends a comparator at the end of the chain. */
	final void addNext(Comparator comparator) {
		if (this.next == null) {
			this.next = comparator;
		} else if (this.next instanceof AbstractSortable) {
			((AbstractSortable) this.next).addNext(comparator);
		}
	}

	/** The order of two entries this comparator ties on: the rest of the chain's, or equal. */
	protected final int compareNames(NameEntry first, NameEntry second, byte garbage) {
		return this.next == null ? 0 : this.next.compare(first, second);
	}

	/** A comparator's own order of two entries, turned round when reversed; its ties go to the chain. */
	final int order(int order, boolean reversed, NameEntry first, NameEntry second) {
		return order == 0 ? this.compareNames(first, second, (byte) 0) : reversed ? -order : order;
	}
}
