package osrs;

/**
 * An integer rectangle: its corner and its size, in pixels.
 */
public class IntRect {

	public int x;

	public int y;

	public int width;

	public int height;

	/** Whether the point (x, y) lies in the rectangle; false for no rectangle. */
	public static boolean contains(IntRect rect, int x, int y, byte garbage) {
		return rect != null && x >= rect.x && x < rect.x + rect.width && y >= rect.y && y < rect.y + rect.height;
	}
}
