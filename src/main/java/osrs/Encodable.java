package osrs;

/**
 * Something the client writes into a buffer to send to the server.
 */
public interface Encodable {

	void write(Buffer3 buffer, int garbage);
}
