package javax.sound.sampled;

public class AudioSystem {

	/**
	 * Always resolves to a line; a DataLine.Info supplies its format and
	 * buffer size.
	 */
	public static Line getLine(Line.Info info) throws LineUnavailableException {
		// A buffer size of -1 falls back to the platform minimum.
		if (info instanceof DataLine.Info) {
			DataLine.Info line = (DataLine.Info) info;
			return new AndroidSourceDataLine(line.getFormat(), line.getBufferSize());
		}
		return new AndroidSourceDataLine();
	}

	public static boolean isLineSupported(Line.Info info) {
		// Always true, since getLine always returns a line.
		return true;
	}

	public static SourceDataLine getSourceDataLine(AudioFormat format) throws LineUnavailableException {
		return new AndroidSourceDataLine(format, -1);
	}
}
