package osrs;

/** Holds the running client instance; set when the client is created. */
public class ClientAccess {
	public static client clientInstance;
}
