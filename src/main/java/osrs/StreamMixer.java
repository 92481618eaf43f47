package osrs;

import java.util.ArrayList;

/**
 * The sound streams mixed into the client's sound output (the stream of SessionMode.stateSink):
 * the songs' players and the sounds played once or looped. A sound that has completed is dropped.
 */
public class StreamMixer extends AudioStream {

	final ArrayList<AudioStream> streams = new ArrayList<AudioStream>();

	/** The players of the songs playing, as the client's cycle last saw them (PendingList.playing). */
	volatile AudioSystem[] players = new AudioSystem[0];

	/** Sounds mixed to their end. */
	volatile int soundsMixed;

	synchronized void register(AudioStream stream) {
		if (!this.streams.contains(stream)) {
			this.streams.add(stream);
		}
	}

	/** Stops mixing the stream in. */
	synchronized void unregister(AudioStream stream) {
		this.streams.remove(stream);
	}

	@Override
	protected void renderInto(int[] samples, int offset, int length) {
		for (AudioSystem player : this.players) {
			player.renderInto(samples, offset, length);
		}
		synchronized (this) {
			for (int i = this.streams.size() - 1; i >= 0; --i) {
				AudioStream stream = this.streams.get(i);
				stream.renderInto(samples, offset, length);
				if (stream instanceof SoundHandle && ((SoundHandle) stream).isComplete()) {
					this.streams.remove(i);
					++this.soundsMixed;
				}
			}
		}
	}

	@Override
	protected void skipSamples(int count) {
		for (AudioSystem player : this.players) {
			player.skipSamples(count);
		}
		synchronized (this) {
			for (AudioStream stream : this.streams) {
				stream.skipSamples(count);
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
