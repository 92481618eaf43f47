package osrs;

/** Holds the running client instance; set when the client is created. */
public class GameClientHolder {
	public static client gameClient;
}
