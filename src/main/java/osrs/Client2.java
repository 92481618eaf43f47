package osrs;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Client-wide queues and messages. */
public class Client2 {

	/** Region file data kept between loads; dropped when the client state is cleared. */
	static byte[][] cachedData;

	/** The client's actors; replaced by a new list when the client state is reset. */
	static ActorLinkedList actors = new ActorLinkedList();

	/** Reflection checks read from the server, waiting to be run and answered (ClientConfig). */
	static final ConcurrentLinkedQueue configQueue = new ConcurrentLinkedQueue();

	static void showRemoveFromIgnoreFirst(String name, byte garbage) {
		ClientConfig.sendGameMessage("Please remove " + name + " from your ignore list first", 0);
	}

	/**
	 * The date of birth typed in the login box's eight digit slots (day, month, year), or null while
	 * a slot is empty. Throws ParseException for a date that does not exist.
	 */
	static java.util.Date parseDateInput(int garbage) throws java.text.ParseException {
		StringBuilder digits = new StringBuilder(8);
		for (String slot : TitleScreenUtils.statusLines) {
			if (slot == null) {
				return null;
			}
			digits.append(slot);
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("ddMMyyyy");
		format.setLenient(false);
		return format.parse(digits.toString());
	}

	/** Draws widget icons from the sprite archive (see TitleScreenUtils.drawOverlay). */
	static final SpriteRenderer renderer = new SpriteRenderer(null);

	/** The state of the open session (see client.getSessionState); empty between sessions. */
	static final java.util.concurrent.atomic.AtomicReference<Countdown> configStore =
		new java.util.concurrent.atomic.AtomicReference<Countdown>();

	/**
	 * Sorts keys in ascending order, moving the ints of indices along with them (a stable sort; a
	 * null key sorts first).
	 */
	static void sortByKeys(String[] keys, int[] indices, byte garbage) {
		Integer[] order = new Integer[keys.length];
		for (int i = 0; i < order.length; ++i) {
			order[i] = i;
		}
		java.util.Arrays.sort(order, (a, b) -> keys[a] == null ? (keys[b] == null ? 0 : -1)
			: keys[b] == null ? 1 : keys[a].compareTo(keys[b]));
		String[] sortedKeys = new String[keys.length];
		int[] sortedIndices = new int[keys.length];
		for (int i = 0; i < order.length; ++i) {
			sortedKeys[i] = keys[order[i]];
			sortedIndices[i] = indices[order[i]];
		}
		System.arraycopy(sortedKeys, 0, keys, 0, keys.length);
		System.arraycopy(sortedIndices, 0, indices, 0, keys.length);
	}
}
