package osrs;

/**
 * Reads of the login box state.
 */
public class DirectionUtils {

	/** The login box screen shown now (TitleScreenUtils.frameCounter). */
	static int getCachedValue(int garbage) {
		return TitleScreenUtils.frameCounter;
	}
}
