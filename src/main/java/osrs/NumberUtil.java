package osrs;

/**
 * Conversions of packed numbers.
 */
public class NumberUtil {

	/** A signed byte holding an angle in 256ths of a turn, as radians. */
	public static float decodeAngle(int value, short garbage) {
		return (float) (value * Math.PI / 128.0);
	}

	// ---- a world view's player list (WorldViewImpl.arrayState) ----

	/** Indices of the players in the view, in update order; the first playerCount are live. */
	int[] playerIndices = new int[2048];

	int playerCount;

	/** Last appearance update received per player index, reused while a player is out of view. */
	Buffer3[] cachedEntries = new Buffer3[2048];

	/** Movement speed last set per player index. */
	ByteCache[] cachedStates = new ByteCache[2048];

	/** The player list of a world view. */
	NumberUtil(WorldViewImpl view) {
		java.util.Arrays.fill(this.cachedStates, ByteCache.defaultSpeed);
	}
}
