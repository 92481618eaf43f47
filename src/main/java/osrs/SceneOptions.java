package osrs;

/**
 * Scene options: how many tiles out from the player the scene is drawn.
 */
public class SceneOptions {

	public static int viewDistance = 25;
}
