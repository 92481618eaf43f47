package osrs;

/**
 * A piecewise-linear envelope of a synthesized voice: a list of segments, each a duration (a
 * fraction of the whole sound, in 1/65536ths) and the level (0 to 65535) reached at its end. It is
 * read sample by sample with nextSample after reset. form, start and end describe the oscillator
 * or modulator the envelope drives.
 */
public class SynthEnvelope {

	/** Waveform of the oscillator this envelope drives: 1 square, 2 sine, 3 saw, 4 noise. */
	int form;

	/** Value range the envelope level is scaled over. */
	int start;

	int end;

	int segmentCount;

	/** Where each segment ends, as a fraction of the sound in 1/65536ths. */
	int[] durations;

	/** The level at the end of each segment, 0 to 65535. */
	int[] levels;

	// playback state
	int segment;

	int ticks;

	int segmentEnd;

	/** Current level scaled by 2^15. */
	int level;

	int step;

	SynthEnvelope() {
		this.segmentCount = 2;
		this.durations = new int[]{0, 65535};
		this.levels = new int[]{0, 65535};
	}

	/** Reads the form byte, the start and end ints and then the segments. */
	final void decode(Buffer3 buffer) {
		this.form = Buffer3.readUnsignedByte(buffer, 0);
		this.start = buffer.readInt(0);
		this.end = buffer.readInt(0);
		this.decodeSegments(buffer);
	}

	/** Reads a segment count byte and then a duration and a level short for each segment. */
	final void decodeSegments(Buffer3 buffer) {
		this.segmentCount = Buffer3.readUnsignedByte(buffer, 0);
		this.durations = new int[this.segmentCount];
		this.levels = new int[this.segmentCount];

		for (int index = 0; index < this.segmentCount; ++index) {
			this.durations[index] = buffer.readUnsignedShort(0);
			this.levels[index] = buffer.readUnsignedShort(0);
		}
	}

	/** Starts playback again from the first segment. */
	final void reset() {
		this.segment = 0;
		this.ticks = 0;
		this.segmentEnd = 0;
		this.level = 0;
		this.step = 0;
	}

	/**
	 * The envelope level (0 to 65535) at the next of sampleCount samples: each time a segment ends,
	 * the level jumps to that segment's end level and then slides linearly towards the next one.
	 */
	static final int nextSample(SynthEnvelope envelope, int sampleCount) {
		if (envelope.ticks >= envelope.segmentEnd) {
			envelope.level = envelope.levels[envelope.segment++] << 15;
			if (envelope.segment >= envelope.segmentCount) {
				envelope.segment = envelope.segmentCount - 1;
			}

			envelope.segmentEnd = (int) ((double) envelope.durations[envelope.segment] / 65536.0D * (double) sampleCount);
			if (envelope.segmentEnd > envelope.ticks) {
				envelope.step = ((envelope.levels[envelope.segment] << 15) - envelope.level) / (envelope.segmentEnd - envelope.ticks);
			} else {
				envelope.step = 0;
			}
		}

		envelope.level += envelope.step;
		++envelope.ticks;
		return envelope.level - envelope.step >> 15;
	}
}
