package osrs;

/**
 * The scene x of the south-west tile of the 8 by 8 zone map updates refer to.
 */
public class SceneZoneX {

	static int originX;
}
