package osrs;

/**
 * Shows changes to a tile's ground items.
 */
public class LocationUpdater {

	/**
	 * Rebuilds the item pile drawn on tile x, y of the plane after the item with this id changed
	 * (see SceneUpdater.drawAt).
	 */
	static void updateLocation(int plane, int x, int y, int itemId, int value, int garbage) {
		SceneUpdater.drawAt(plane, x, y, garbage);
	}
}
