package osrs;

/**
 * The mouse as the 3D view sees it: its position in the viewport, whether models under it are
 * picked this frame, and the pick ray worked out from it (in the view's units: centre and half
 * length on each axis). Also merges model parts.
 */
public class InputHandler {

	/** Mouse position relative to the viewport. */
	public static int mouseX;
	public static int mouseY;

	/** Set while the mouse is over the viewport, so drawn models are tested against it. */
	public static boolean pickingActive;

	/** Set once the pick ray has been worked out for this frame. */
	public static boolean pickingReady;

	/** Centre of the pick ray, its half length on each axis, and the sizes of those half lengths. */
	public static int pickCenterX;
	public static int pickCenterY;
	public static int pickCenterZ;
	public static int pickDeltaX;
	public static int pickDeltaY;
	public static int pickDeltaZ;
	public static int pickExtentX;
	public static int pickExtentY;
	public static int pickExtentZ;

	/** Tags of the entities under the mouse this frame; the first count are set. */
	public static long[] values = new long[1000];
	public static int count;

	/** Starts a frame: the pick ray is worked out again and no entity is picked yet. */
	public static void reset(int garbage) {
		pickingReady = false;
		count = 0;
	}

	/** Appends part to target (see ModelData2.append). */
	public static void appendModel(ModelData2 target, ModelData2 part) {
		target.append(part);
	}
}
