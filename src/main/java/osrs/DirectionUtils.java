package osrs;

/**
 * Reads of the login box state.
 */
public class DirectionUtils {

	/** The turn from current to target, both orientations in 2048ths of a full turn. */
	static OrientationDelta getOrientation(int target, int current, int garbage) {
		return new OrientationDelta((target - current + 1024 & 2047) - 1024);
	}

	/** The login box screen shown now (TitleScreenUtils.frameCounter). */
	static int getCachedValue(int garbage) {
		return TitleScreenUtils.frameCounter;
	}
}
