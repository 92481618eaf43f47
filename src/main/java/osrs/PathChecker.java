package osrs;

/**
 * The 17 account types a chat name can carry, by type number, each with the chat icon shown
 * before the name (tagId, drawn as <img=tagId>; -1 for none): type 0 has no icon and type n
 * shows icon n - 1. Also holds the blocked-tile test of object updates.
 */
public class PathChecker {

	static final PathChecker CHANNEL_TYPE_0 = new PathChecker(-1);

	static final PathChecker CHANNEL_TYPE_1 = new PathChecker(0);

	static final PathChecker CHANNEL_TYPE_2 = new PathChecker(1);

	static final PathChecker CHANNEL_TYPE_3 = new PathChecker(2);

	static final PathChecker CHANNEL_TYPE_4 = new PathChecker(3);

	static final PathChecker CHANNEL_TYPE_5 = new PathChecker(4);

	static final PathChecker CHANNEL_TYPE_6 = new PathChecker(5);

	static final PathChecker CHANNEL_TYPE_7 = new PathChecker(6);

	static final PathChecker CHANNEL_TYPE_8 = new PathChecker(7);

	static final PathChecker CHANNEL_TYPE_9 = new PathChecker(8);

	static final PathChecker CHANNEL_TYPE_10 = new PathChecker(9);

	static final PathChecker CHANNEL_TYPE_11 = new PathChecker(10);

	static final PathChecker CHANNEL_TYPE_12 = new PathChecker(11);

	static final PathChecker CHANNEL_TYPE_13 = new PathChecker(12);

	static final PathChecker CHANNEL_TYPE_14 = new PathChecker(13);

	static final PathChecker CHANNEL_TYPE_15 = new PathChecker(14);

	static final PathChecker CHANNEL_TYPE_16 = new PathChecker(15);

	/** Chat icon id, or -1 for none. */
	final int tagId;

	PathChecker(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * Whether tile x, y of the plane in the current world view is taken up by an object (collision
	 * flag 256), so an object update there is not applied. Tiles outside the map count as blocked.
	 */
	static boolean isBlocked(int plane, int x, int y, int objectType, int orientation, int layer, int value, int garbage) {
		WorldViewImpl view = ClientData2.current;
		if (view == null || plane < 0 || plane >= view.collisionMaps.length) {
			return true;
		}

		int[][] flags = view.collisionMaps[plane].flags;
		if (x < 0 || y < 0 || x >= flags.length || y >= flags[x].length) {
			return true;
		}

		return (flags[x][y] & 256) != 0;
	}
}
