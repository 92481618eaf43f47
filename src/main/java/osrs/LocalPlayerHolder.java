package osrs;

/** Holds the local player. */
public class LocalPlayerHolder {

	/** Port of the secondary (encrypted) connection to the selected world. */
	public static int secondaryPort;

	/** The player this client controls; null while not logged in. */
	public static PlayerActor localPlayer;
}
