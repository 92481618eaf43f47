package osrs;

/**
 * A vector of three floats: a translation, a scale or one axis of a matrix.
 */
public class Vec3 {

	public float x;

	public float y;

	public float z;

	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The vector's length: for a matrix axis, the scale along that axis. */
	public float toRadians(int garbage) {
		return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
	}
}
