package osrs;

/**
 * A playing stream of sound samples (see SoundChannel2.stream and AmbientSound): it plays a
 * DataStore from a position, one source sample per output sample, at a volume (0 to 256), and
 * can loop part of the sound a number of times (-1 for ever).
 */
public class SoundHandle extends AudioStream {

	final DataStore data;

	/** Next sample to play, and the end of the sound (exclusive). */
	int position;
	int length;

	/** The looped part, from loopStart to loopEnd; no loop when loopEnd is not past loopStart. */
	int loopStart;
	int loopEnd;

	/** Loops still to play; -1 loops for ever. */
	int loopCount;

	int volume = 256;

	boolean complete;

	SoundHandle(DataStore data, int position, int loopEnd, int length) {
		this.data = data;
		int size = data != null && data.samples != null ? data.samples.length : 0;
		this.length = Math.max(0, Math.min(length, size));
		this.position = Math.max(0, Math.min(position, this.length));
		this.loopEnd = Math.min(loopEnd, this.length);
		this.loopStart = 0;
		this.complete = this.position >= this.length;
	}

	/** A handle playing data from position, looping back before loopEnd, with length samples in all. */
	static SoundHandle createHandle(DataStore data, int position, int loopEnd, int length) {
		return new SoundHandle(data, position, loopEnd, length);
	}

	int getPosition() {
		return this.position;
	}

	int getLoopEnd() {
		return this.loopEnd;
	}

	int getLength() {
		return this.length;
	}

	void setLoopBounds(int start, int end) {
		this.loopStart = Math.max(0, start);
		this.loopEnd = Math.min(end, this.length);
	}

	void setLoopCount(int count) {
		this.loopCount = count;
	}

	boolean isComplete() {
		return this.complete;
	}

	/** Moves on by count samples without playing them. */
	void skip(int count) {
		this.skipSamples(count);
	}

	/** The sample position after one step from position, following the loop; -1 at the end. */
	int step(int position) {
		++position;
		int end = this.loopEnd > this.loopStart && this.loopCount != 0 ? this.loopEnd : this.length;
		if (position < end) {
			return position;
		}
		if (end == this.loopEnd && this.loopEnd > this.loopStart && this.loopCount != 0) {
			if (this.loopCount > 0) {
				--this.loopCount;
			}
			return this.loopStart;
		}
		return -1;
	}

	@Override
	protected void renderInto(int[] samples, int offset, int count) {
		for (int i = 0; i < count && !this.complete; ++i) {
			samples[offset + i] += this.data.samples[this.position] * this.volume;
			int next = this.step(this.position);
			if (next < 0) {
				this.complete = true;
			} else {
				this.position = next;
			}
		}
	}

	@Override
	protected void skipSamples(int count) {
		for (int i = 0; i < count && !this.complete; ++i) {
			int next = this.step(this.position);
			if (next < 0) {
				this.complete = true;
			} else {
				this.position = next;
			}
		}
	}

	@Override
	protected AudioStream firstStream() {
		return null;
	}

	@Override
	protected AudioStream peekStream() {
		return null;
	}

	@Override
	protected int getDelay() {
		return 0;
	}
}
