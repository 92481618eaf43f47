package osrs;

/**
 * A mode the client runs in (see RestThreadFactory.timeUtils).
 */
public class TimeUtils {

	/** The mode in which the title screen offers the world switcher. */
	static final TimeUtils TARGET_STATE = new TimeUtils();

	/** A new chat message id: one more than the last one handed out. */
	static int nextId(int garbage) {
		return ++ChatLine.messageCounter;
	}
}
