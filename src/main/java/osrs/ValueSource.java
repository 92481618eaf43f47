package osrs;

/**
 * Gives an int value for an index.
 */
public interface ValueSource {

	int getValue(int index, byte garbage);
}
