package osrs;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * A sound output device on a javax.sound.sampled line.
 */
public class SoundChannelImpl extends SoundChannel {

	SourceDataLine line;

	SoundChannelImpl() {
	}

	@Override
	void open(int bufferFrames) throws LineUnavailableException {
		int channels = stereo ? 2 : 1;
		AudioFormat format = new AudioFormat((float) sampleRate, 16, channels, true, false);
		// The line is kept only once it is open: a channel with no line drops what it mixes.
		SourceDataLine line = javax.sound.sampled.AudioSystem.getSourceDataLine(format);
		line.open(format, bufferFrames * channels * 2);
		line.start();
		this.line = line;
	}

	@Override
	void write(byte[] samples, int length) {
		if (this.line != null) {
			this.line.write(samples, 0, length);
		}
	}

	@Override
	void flush(byte garbage) {
		if (this.line != null) {
			this.line.flush();
		}
	}

	@Override
	void close() {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}
}
