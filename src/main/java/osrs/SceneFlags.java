package osrs;

/**
 * Flags a scene load runs with.
 */
public class SceneFlags {

	public static int loadFlags;
}
