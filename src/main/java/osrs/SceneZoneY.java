package osrs;

/**
 * The scene y of the south-west tile of the 8 by 8 zone map updates refer to.
 */
public class SceneZoneY {

	static int originY;
}
