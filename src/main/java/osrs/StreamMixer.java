package osrs;

import java.util.ArrayList;

/**
 * The sound streams mixed into the client's sound output.
 */
public class StreamMixer {

	final ArrayList<SoundHandle> streams = new ArrayList<SoundHandle>();

	synchronized void register(SoundHandle stream) {
		if (!this.streams.contains(stream)) {
			this.streams.add(stream);
		}
	}

	/** Stops mixing the stream in. */
	synchronized void unregister(SoundHandle stream) {
		this.streams.remove(stream);
	}
}
