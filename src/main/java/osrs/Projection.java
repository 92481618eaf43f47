package osrs;

/**
 * Fixed-point rotations between view space and model space: sin and cos are scaled by 65536 (see
 * TriangleRasterizer.sinTable), and every result is shifted back down by 16 bits.
 */
public class Projection {

	/** x after turning the point (x, z) by the yaw given as cos and sin. */
	public static int projectX(int x, int z, int cos, int sin, int garbage) {
		return z * sin + x * cos >> 16;
	}

	/** z after turning the point (x, z) by the yaw given as cos and sin. */
	public static int projectY(int x, int z, int cos, int sin, byte garbage) {
		return z * cos - x * sin >> 16;
	}

	/** Undoes a pitch turn: the height of a point at view height y and depth z. */
	public static int dotShift16(int y, int z, int cos, int sin, int garbage) {
		return y * cos + z * sin >> 16;
	}

	/** Undoes a pitch turn: the ground distance along the view of a point at view height y and depth z. */
	public static int computeAxis(int y, int z, int cos, int sin, byte garbage) {
		return z * cos - y * sin >> 16;
	}

	/** Undoes a yaw turn: x of the point whose turned coordinates are (x, z). */
	public static int rotateFixed(int x, int z, int cos, int sin, int garbage) {
		return x * cos - z * sin >> 16;
	}

	/** Undoes a yaw turn: z of the point whose turned coordinates are (x, z). */
	public static int rotateFixedZ(int x, int z, int cos, int sin, byte garbage) {
		return x * sin + z * cos >> 16;
	}
}
