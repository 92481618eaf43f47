package osrs;

/**
 * A run of characters start to end (end excluded) of a TextLayout.
 */
public class TextSegment {

	final TextLayout layout;

	final int start;

	final int end;

	TextSegment(TextLayout layout, int start, int end) {
		this.layout = layout;
		this.start = start;
		this.end = end;
	}

	boolean isEmpty(int garbage) {
		return this.start == this.end;
	}

	/** The characters of the run. */
	String getText(int garbage) {
		StringBuilder builder = new StringBuilder(this.end - this.start);

		for (int index = this.start; index < this.end; ++index) {
			builder.append(this.layout.glyphs.get(index).character);
		}

		return builder.toString();
	}

	/**
	 * The pixel point (start is x, end is y) just after the run, where a caret at its end sits:
	 * after its last character (whose x the layout keeps encoded), or at the start of the next line when that character is a line
	 * break; (0, 0) for a run that ends at the start of the text.
	 */
	IntRange getRange(int garbage) {
		if (this.end <= 0 || this.end > this.layout.glyphs.size()) {
			return new IntRange(0, 0);
		}

		ExecutorHolder last = this.layout.glyphs.get(this.end - 1);
		if (last.character == '\n') {
			return new IntRange(0, last.y + this.layout.getLineHeight(0));
		}

		return new IntRange(last.x * -737437921 + TextLayout.getCharWidth(this.layout, last, false, (short) 0), last.y);
	}
}
