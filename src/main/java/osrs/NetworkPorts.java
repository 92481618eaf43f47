package osrs;

/**
 * Port of the game server for the selected world.
 */
public class NetworkPorts {

	public static int gamePort;
}
