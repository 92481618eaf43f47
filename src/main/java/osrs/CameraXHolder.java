package osrs;

/**
 * Local x the camera follows when it is not animated.
 */
public class CameraXHolder {

	public static int cameraX;
}
