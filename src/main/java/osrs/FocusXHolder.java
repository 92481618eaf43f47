package osrs;

/**
 * Local x the camera looks at when its orientation is not animated.
 */
public class FocusXHolder {

	public static int focusX;
}
