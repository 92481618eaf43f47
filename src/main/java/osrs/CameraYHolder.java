package osrs;

/**
 * Local y the camera follows when it is not animated.
 */
public class CameraYHolder {

	public static int cameraY;
}
