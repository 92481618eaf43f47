package osrs;

/**
 * A source of mixed 16-bit samples: renderInto adds its next samples into a buffer, skipSamples
 * moves on without producing them. A stream made of sub-streams walks them with firstStream and
 * peekStream.
 */
public abstract class AudioStream extends Node2 {

	/** Adds the next length samples into samples from offset. */
	protected abstract void renderInto(int[] samples, int offset, int length);

	/** Moves on by count samples without producing them. */
	protected abstract void skipSamples(int count);

	/** The first sub-stream, or null. */
	protected abstract AudioStream firstStream();

	/** The current sub-stream, or null. */
	protected abstract AudioStream peekStream();

	/** Samples the stream holds back before they are heard. */
	protected abstract int getDelay();
}
