package osrs;

/**
 * The top-level world view: the one the local player is in.
 */
public class LocalPlayerHolder2 {

	public static WorldViewImpl localPlayer;

	/** The top-level world view (id -1); null until the first scene loads. */
	public static WorldViewImpl topLevelWorld;
}
