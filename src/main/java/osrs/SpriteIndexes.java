package osrs;

/**
 * The x offsets of the sprite set last decoded by WorldViewImpl.decodeMapData.
 */
public class SpriteIndexes {

	public static int[] xOffsets;

	/** Leaves the account recovery screen of the login box for the username and password screen. */
	static void goBack(int garbage) {
		LoginNavigator.setScreen(false, (byte) 0);
	}
}
