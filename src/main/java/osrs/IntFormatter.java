package osrs;

/**
 * Values handed back to scripts.
 */
public class IntFormatter {

	/** The trade history list that scripts sort and read (ops 3914 to 3926); null until received. */
	static SortableEntryList entryList;

	/** The interface component whose value is being edited; null when none is. */
	static Widget2 current;

	/** A camera speed as scripts read it: the stored value, widened. */
	static int format(short speed, int garbage) {
		return speed;
	}
}
