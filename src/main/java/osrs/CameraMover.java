package osrs;

/**
 * Places the camera.
 */
public class CameraMover {

	/** Puts the camera at local x, y and height z (z grows downwards). */
	static void moveTo(int x, int z, int y, int garbage) {
		TextLayout.instanceCount = x;
		RestThreadFactory.counter = z;
		CameraYState.positionY = y;
	}
}
