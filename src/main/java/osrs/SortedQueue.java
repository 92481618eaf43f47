package osrs;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * A priority queue of cache entries: ordered by the given comparator, or by the entries' own
 * ordering when none is given. peek and remove() take the head.
 */
public class SortedQueue extends PriorityQueue {

	public SortedQueue(int capacity) {
		super(Math.max(1, capacity));
	}

	public SortedQueue(int capacity, Comparator comparator) {
		super(Math.max(1, capacity), comparator);
	}
}
