package osrs;

/**
 * The "can't log in" link of the account recovery screen, once drawn; null before.
 */
public class ValueParser {

	static LinkBounds linkRect;
}
