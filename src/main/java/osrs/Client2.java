package osrs;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Client-wide queues and messages. */
public class Client2 {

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
}
