package osrs;

/**
 * Conversions between scene tiles and local units (128 per tile).
 */
public class CoordConverter {

	/** The local coordinate of a tile's centre. */
	public static int toLocalCoord(int tile, byte garbage) {
		return (tile << 7) + 64;
	}

	/** A local coordinate held inside the 104-tile scene. */
	public static int resolve(int local, byte garbage) {
		return Math.max(0, Math.min(local, 104 * 128 - 1));
	}
}
