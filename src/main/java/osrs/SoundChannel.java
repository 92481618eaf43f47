package osrs;

/**
 * A sound output device that takes 16-bit PCM samples: opened with a buffer size in sample frames,
 * written to, flushed and closed.
 */
public abstract class SoundChannel {

	/** Output rate in samples per second. */
	static int sampleRate = 22050;

	/** True for two interleaved channels, false for one. */
	static boolean stereo;

	/** Opens the device with room for the given number of sample frames, and starts it. */
	abstract void open(int bufferFrames) throws Exception;

	/** Queues length bytes of signed 16-bit little-endian samples for playing. */
	abstract void write(byte[] samples, int length);

	/** Drops whatever is queued and not yet played. */
	abstract void flush(byte garbage);

	/** Stops and releases the device; it may be opened again. */
	abstract void close();

	/** The stream played through this output; null plays nothing. */
	AudioStream stream;

	/** Sample frames mixed and queued per update. */
	int blockFrames = 256;

	int[] mixBuffer;

	byte[] byteBuffer;

	/** Sample frames mixed so far, and the highest absolute sample of the last block. */
	volatile long framesMixed;
	volatile int peak;

	/**
	 * Mixes the next block of the stream and queues it on the device as signed 16-bit
	 * little-endian samples, clamped to that range.
	 */
	final void update(int garbage) {
		if (this.stream == null) {
			return;
		}

		int count = this.blockFrames * (stereo ? 2 : 1);
		if (this.mixBuffer == null || this.mixBuffer.length < count) {
			this.mixBuffer = new int[count];
			this.byteBuffer = new byte[count * 2];
		}

		java.util.Arrays.fill(this.mixBuffer, 0, count, 0);
		this.stream.renderInto(this.mixBuffer, 0, this.blockFrames);

		int peak = 0;
		for (int index = 0; index < count; ++index) {
			int sample = Math.max(-32768, Math.min(32767, this.mixBuffer[index]));
			peak = Math.max(peak, Math.abs(sample));
			this.byteBuffer[index * 2] = (byte) sample;
			this.byteBuffer[index * 2 + 1] = (byte) (sample >> 8);
		}

		this.write(this.byteBuffer, count * 2);
		this.peak = peak;
		this.framesMixed += this.blockFrames;
	}

	/** The polynomial with coefficients[0..degree] (constant first) at x, by Horner's rule. */
	static float evaluatePolynomial(float[] coefficients, int degree, float x, byte garbage) {
		float value = coefficients[degree];
		for (int i = degree - 1; i >= 0; --i) {
			value = value * x + coefficients[i];
		}
		return value;
	}
}
