package osrs;

/**
 * The port the next connection attempt uses.
 */
public class PortState {

	public static int port;
}
