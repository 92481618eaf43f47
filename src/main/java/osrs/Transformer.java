package osrs;

/**
 * Turns one buffer into another (BufferTransformer answers a login proof-of-work challenge).
 */
public interface Transformer {

	Buffer3 transform(Buffer3 input);
}
