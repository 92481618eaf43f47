package osrs;

/**
 * One queued keyboard or focus event: type 1 a key pressed, 2 a key released (value: the client
 * key index), 3 a character typed (value: the character), 4 focus changed (value 1 gained, 0 lost).
 */
public class ScreenManager {

	static ActiveTask secondaryEntry;

	static ActiveTask primaryEntry;

	final int type;

	final int value;

	ScreenManager(int type, int value) {
		this.type = type;
		this.value = value;
	}

	/** Offers the event to a key listener; true when the listener took it. */
	static boolean matchesBinding(ScreenManager event, ValueTest listener, int garbage) {
		if (listener == null) {
			return false;
		}
		switch (event.type) {
			case 1:
				return listener.acceptsIndex(event.value, (byte) 0);
			case 2:
				return listener.acceptsValue(event.value, 0);
			case 3:
				return listener.acceptsChar((char) event.value, 0);
			case 4:
				return listener.acceptsFlag(event.value == 1, 0);
			default:
				return false;
		}
	}

	/** The music archive the title screen's song is read from. */
	static Archive mainScreen;

	/** Has the settings saved again after a login box option changed them. */
	static void clearScreen(int garbage) {
		FriendsChatHolder.stateChanged = true;
	}

	/** The view the client shows (see SoundThread.setActiveView). */
	static ScreenState screenState;
}
