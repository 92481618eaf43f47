package osrs;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sound handles being played out (such as those fading after a restart): they are mixed
 * together, and each is dropped once it has completed.
 */
public class AudioBuffer extends AudioStream {

	final ArrayList<SoundHandle> handles = new ArrayList<>();

	void enqueue(SoundHandle handle) {
		this.handles.add(handle);
	}

	@Override
	protected void renderInto(int[] samples, int offset, int length) {
		for (Iterator<SoundHandle> it = this.handles.iterator(); it.hasNext(); ) {
			SoundHandle handle = it.next();
			handle.renderInto(samples, offset, length);
			if (handle.isComplete()) {
				it.remove();
			}
		}
	}

	@Override
	protected void skipSamples(int count) {
		for (Iterator<SoundHandle> it = this.handles.iterator(); it.hasNext(); ) {
			SoundHandle handle = it.next();
			handle.skipSamples(count);
			if (handle.isComplete()) {
				it.remove();
			}
		}
	}

	@Override
	protected AudioStream firstStream() {
		return this.handles.isEmpty() ? null : this.handles.get(0);
	}

	@Override
	protected AudioStream peekStream() {
		return this.firstStream();
	}

	@Override
	protected int getDelay() {
		return 0;
	}
}
