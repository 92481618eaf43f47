package osrs;

/**
 * Local y of the camera as the last camera update placed it.
 */
public class CameraYState {

	public static int positionY;
}
