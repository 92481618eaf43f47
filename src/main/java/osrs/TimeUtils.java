package osrs;

/**
 * A mode the client runs in (see RestThreadFactory.timeUtils).
 */
public class TimeUtils {

	/** The mode in which the title screen offers the world switcher. */
	static final TimeUtils TARGET_STATE = new TimeUtils();

	/** A new chat message id: one more than the last one handed out. */
	static int nextId(int garbage) {
		return ++ChatLine.messageCounter;
	}

	/** The tile marked by the server's map flag (plane -1: none), its marker and when it goes. */
	static int flagPlane = -1;
	static int flagX;
	static int flagY;
	static int flagMarker;
	static int flagEndCycle;

	/** Marks tile x, y of the plane with a marker for the given number of client cycles. */
	static void queueMapFlag(int plane, int x, int y, int marker, int cycles, int garbage) {
		flagPlane = plane;
		flagX = x;
		flagY = y;
		flagMarker = marker;
		flagEndCycle = client.cycle + cycles;
	}

	/** Height above the ground of the point the camera looks at when its orientation is not animated. */
	static int focusHeightOffset;

	/**
	 * Shows the world map area with this id at a tile: at once when instant, else the map moves
	 * there.
	 */
	static void applyTimeEvent(int areaId, TilePosition tile, boolean instant, int garbage) {
		MinimapSprite map = MinimapSprite.minimapSprite;
		if (map == null) {
			return;
		}
		MinimapSprite.setLayer(map, areaId, garbage);
		if (instant) {
			MinimapSprite.setCenter(map, tile.plane, tile.tileX, tile.tileY, false, garbage);
		} else {
			map.target = tile;
		}
	}
}
