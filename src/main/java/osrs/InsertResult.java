package osrs;

/**
 * What inserting text into a TextLayout did: the index just past the last character kept, and
 * whether the text had to be cut short to fit.
 */
public class InsertResult {

	final int position;

	final boolean truncated;

	InsertResult(int position, boolean truncated) {
		this.position = position;
		this.truncated = truncated;
	}

	/** The index just past the last inserted character, where the caret goes. */
	int getPosition(int garbage) {
		return this.position;
	}
}
