/*
 * Declares the playback controls every line exposes, plus Info, which carries the audio format and
 * buffer size a caller requests when asking AudioSystem for a line.
 */
package javax.sound.sampled;

/**
 * Minimal javax.sound.sampled.DataLine surface.
 */
public interface DataLine extends Line {

	void start();

	void stop();

	boolean isActive();

	void flush();

	void drain();

	int available();

	class Info extends Line.Info {
		private final AudioFormat format;
		private final int bufferSize;

		public Info(Class<?> lineClass, AudioFormat format, int bufferSize) {
			super(lineClass);
			this.format = format;
			this.bufferSize = bufferSize;
		}

		public Info(Class<?> lineClass, AudioFormat format) {
			super(lineClass);
			this.format = format;
			// -1 marks an unset size; the Android line treats any non-positive size as a request
			// for the platform minimum buffer.
			this.bufferSize = -1;
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return bufferSize;
		}
	}
}
