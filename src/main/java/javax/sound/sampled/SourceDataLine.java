/*
 * Adds the byte-writing and open calls a playback line needs on top of DataLine's controls.
 */
package javax.sound.sampled;

public interface SourceDataLine extends DataLine {

	int write(byte[] b, int off, int len);

	void open(AudioFormat format, int bufferSize) throws LineUnavailableException;

	void open(AudioFormat format) throws LineUnavailableException;

	void open();
}
