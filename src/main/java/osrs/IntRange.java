package osrs;

/**
 * A pair of ints: a range of indices (start to end) or a point (start is x, end is y).
 */
public class IntRange {

	final int start;

	final int end;

	IntRange(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
