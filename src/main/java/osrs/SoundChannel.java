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
}
