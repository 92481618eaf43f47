package osrs;

/**
 * The key handling of a text-input widget: which keys and characters it takes.
 */
public class EventQueue {

	/** The flames drawn on the title screen, while it is loaded. */
	static FireEffect fireEffect;

	public EventQueue() {
	}

	/** Key codes the widget's editor takes; null takes every key. */
	int[] keys;

	/** Characters the widget's editor takes; null takes every character. */
	char[] chars;

	/** Whether what the editor takes stops there instead of going on to other handlers. */
	boolean consume = true;

	/** Whether the editor takes this key. */
	static boolean matchesKey(EventQueue queue, int keyCode, int garbage) {
		if (queue.keys == null) {
			return true;
		}

		for (int key : queue.keys) {
			if (key == keyCode) {
				return true;
			}
		}

		return false;
	}

	/** Whether the key stops here: it is taken and the queue consumes what it takes. */
	boolean handleKey(int keyCode, int garbage) {
		return this.consume && matchesKey(this, keyCode, garbage);
	}

	/** Whether the editor takes this character. */
	static boolean matchesChar(EventQueue queue, char character, int garbage) {
		if (queue.chars == null) {
			return true;
		}

		for (char c : queue.chars) {
			if (c == character) {
				return true;
			}
		}

		return false;
	}

	/** Whether the character stops here: it is taken and the queue consumes what it takes. */
	static boolean handleChar(EventQueue queue, char character, int garbage) {
		return queue.consume && matchesChar(queue, character, garbage);
	}

	/** The script form of handleKey: 1 when the key stops here, else 0. */
	int transformInt(int keyCode, byte garbage) {
		return this.handleKey(keyCode, 0) ? 1 : 0;
	}

	/** The script form of handleChar: 1 when the character stops here, else 0. */
	int transformChar(char character, int garbage) {
		return handleChar(this, character, 0) ? 1 : 0;
	}
}
