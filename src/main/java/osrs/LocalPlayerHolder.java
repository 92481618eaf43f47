package osrs;

/** Holds the local player. */
public class LocalPlayerHolder {

	/** The player this client controls; null while not logged in. */
	public static PlayerActor localPlayer;
}
