package osrs;

/**
 * The "can't log in" link of the account recovery screen, once drawn; null before.
 */
public class ValueParser {

	static LinkBounds linkRect;

	/** The window mode the client reports: 1 fixed size, 2 resizable. */
	static int currentValue(int garbage) {
		return client.resizable ? 2 : 1;
	}
}
