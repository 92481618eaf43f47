package osrs;

/**
 * Y offsets of the alternate map set (see Platform).
 */
public class SceneState {

	public static int[] yOffsets;
}
