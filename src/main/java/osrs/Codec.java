package osrs;

/**
 * Something decoded from a buffer (see VarType).
 */
public interface Codec {

	void decode(Buffer3 buffer, int garbage);
}
