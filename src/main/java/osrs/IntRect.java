package osrs;

/**
 * An integer rectangle: its corner and its size, in pixels.
 */
public class IntRect {

	public int x;

	public int y;

	public int width;

	public int height;

	public IntRect() {
	}

	/** A rectangle of the given size at the origin. */
	public IntRect(int width, int height) {
		this(0, 0, width, height);
	}

	public IntRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setSize(int width, int height, int garbage) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(int x, int y, byte garbage) {
		this.x = x;
		this.y = y;
	}

	/** Sets out to the part of this rectangle inside bounds (an empty size when they do not meet). */
	public void intersect(IntRect bounds, IntRect out, int garbage) {
		int left = Math.max(this.x, bounds.x);
		int top = Math.max(this.y, bounds.y);
		int right = Math.min(this.x + this.width, bounds.x + bounds.width);
		int bottom = Math.min(this.y + this.height, bounds.y + bounds.height);
		out.x = left;
		out.y = top;
		out.width = Math.max(0, right - left);
		out.height = Math.max(0, bottom - top);
	}

	/** Whether the point (x, y) lies in the rectangle; false for no rectangle. */
	public static boolean contains(IntRect rect, int x, int y, byte garbage) {
		return rect != null && x >= rect.x && x < rect.x + rect.width && y >= rect.y && y < rect.y + rect.height;
	}
}
