package osrs;

/**
 * Decoded sound samples, ready for a SoundHandle to play: what a DeferredResource loads and what a
 * SoundChannel2 or a queued sound effect plays from.
 */
public class DataStore {

	/** Signed 8-bit samples, one channel. */
	public byte[] samples;

	/** Samples per second. */
	public int sampleRate;

	/** The part that loops, from start to end (samples), when looped. */
	public int start;
	public int end;
	public boolean looped;

	public DataStore(int sampleRate, byte[] samples, int start, int end, boolean looped) {
		this.sampleRate = sampleRate;
		this.samples = samples;
		this.start = start;
		this.end = end;
		this.looped = looped;
	}
}
