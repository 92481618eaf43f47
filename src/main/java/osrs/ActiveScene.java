package osrs;

/**
 * The world view whose scene is drawn now.
 */
public class ActiveScene {

	public static WorldViewImpl instance;
}
