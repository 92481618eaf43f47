package osrs;

/**
 * The camera moved from one point to another over a number of steps along an easing curve (see
 * Interpolation): local x and y and a height.
 */
public class CameraPathAnimation extends ProgressCounter {

	final int fromX;
	final int fromY;
	final int fromHeight;
	final int toX;
	final int toY;
	final int toHeight;

	public CameraPathAnimation(int fromX, int fromY, int fromHeight, int toX, int toY, int toHeight, int steps, int curve) {
		super(steps, curve);
		this.fromX = fromX;
		this.fromY = fromY;
		this.fromHeight = fromHeight;
		this.toX = toX;
		this.toY = toY;
		this.toHeight = toHeight;
	}

	int at(int from, int to) {
		return from + (int) Math.round((to - from) * this.getValue((byte) 0));
	}

	public int getX(int garbage) {
		return this.at(this.fromX, this.toX);
	}

	public int getY(byte garbage) {
		return this.at(this.fromY, this.toY);
	}

	public int getHeight(int garbage) {
		return this.at(this.fromHeight, this.toHeight);
	}
}
