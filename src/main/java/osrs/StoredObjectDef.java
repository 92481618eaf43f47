package osrs;

/**
 * A reader over the key events the client queued this cycle (see client.storedObject).
 */
public class StoredObjectDef implements ValueTest {

	/** At most this many key events are kept between two reads. */
	static final int CAPACITY = 128;

	/** Which client key indexes are held down. */
	final boolean[] keysDown = new boolean[112];

	/** Queued events: the key index pressed (-1 for a character alone) and the character typed (0 for none). */
	final int[] queuedCodes = new int[CAPACITY];
	final char[] queuedChars = new char[CAPACITY];
	int queued;
	int readIndex;

	/** The event nextEvent moved to: its key index (-1 for none) and its character (0 for none). */
	public int keyCode = -1;
	public char keyChar;

	/** Moves to the next queued event; false, with no key set, once none is left. */
	public boolean nextEvent(int garbage) {
		if (this.readIndex >= this.queued) {
			this.queued = 0;
			this.readIndex = 0;
			this.keyCode = -1;
			this.keyChar = 0;
			return false;
		}
		this.keyCode = this.queuedCodes[this.readIndex];
		this.keyChar = this.queuedChars[this.readIndex];
		++this.readIndex;
		return true;
	}

	/** Whether the key with this client index is held down. */
	public boolean isKeyDown(int keyIndex, byte garbage) {
		return keyIndex >= 0 && keyIndex < this.keysDown.length && this.keysDown[keyIndex];
	}

	@Override
	public boolean acceptsIndex(int keyIndex, byte garbage) {
		if (keyIndex >= 0 && keyIndex < this.keysDown.length) {
			this.keysDown[keyIndex] = true;
		}
		this.queue(keyIndex, (char) 0);
		return false;
	}

	@Override
	public boolean acceptsValue(int keyIndex, int garbage) {
		if (keyIndex >= 0 && keyIndex < this.keysDown.length) {
			this.keysDown[keyIndex] = false;
		}
		return false;
	}

	@Override
	public boolean acceptsFlag(boolean focused, int garbage) {
		// Keys released while the window had no focus are never reported, so none is held now.
		if (!focused) {
			java.util.Arrays.fill(this.keysDown, false);
		}
		return false;
	}

	@Override
	public boolean acceptsChar(char value, int garbage) {
		// A character goes with the key pressed just before it, when that key has none yet.
		if (this.queued > this.readIndex && this.queuedChars[this.queued - 1] == 0 && this.queuedCodes[this.queued - 1] != -1) {
			this.queuedChars[this.queued - 1] = value;
		} else {
			this.queue(-1, value);
		}
		return false;
	}

	void queue(int keyIndex, char value) {
		if (this.queued < CAPACITY) {
			this.queuedCodes[this.queued] = keyIndex;
			this.queuedChars[this.queued] = value;
			++this.queued;
		}
	}
}
