/*
 * Tests Mat4 multiplication order, inversion with the determinant, and the obtain/release pool.
 * assertPoint checks transformPoint, including w = 1, and checks that each single-axis transform
 * agrees with it.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class Mat4Test {

	private static final float EPS = 1e-4F;

	private static Mat4 of(float... v) {
		Mat4 m = new Mat4();
		m.m0 = v[0]; m.m1 = v[1]; m.m2 = v[2]; m.m3 = v[3];
		m.m4 = v[4]; m.m5 = v[5]; m.m6 = v[6]; m.m7 = v[7];
		m.m8 = v[8]; m.m9 = v[9]; m.m10 = v[10]; m.m11 = v[11];
		m.m12 = v[12]; m.m13 = v[13]; m.m14 = v[14]; m.m15 = v[15];
		return m;
	}

	private static void assertPoint(Mat4 m, float x, float y, float z, float ex, float ey, float ez) {
		float[] out = new float[4];
		m.transformPoint(x, y, z, out);
		assertEquals(ex, out[0], EPS);
		assertEquals(ey, out[1], EPS);
		assertEquals(ez, out[2], EPS);
		assertEquals(1F, out[3], EPS);
		assertEquals(ex, m.transformX(x, y, z), EPS);
		assertEquals(ey, m.transformY(x, y, z), EPS);
		assertEquals(ey, m.transformY(x, y, z, 0), EPS);
		assertEquals(ez, m.transformZ(x, y, z), EPS);
	}

	@Test
	public void multiplyAppliesThisThenOther() {
		Mat4 scale = new Mat4();
		// Translation lives in m12..m14. Scale then move maps (1,1,1) to (2,3,4)+(5,6,7) =
		// (7,9,11). Move then scale gives (6,7,8)×(2,3,4) = (12,21,32).
		scale.setScale(2F, 3F, 4F);
		Mat4 move = new Mat4();
		move.m12 = 5F; move.m13 = 6F; move.m14 = 7F;

		Mat4 scaleThenMove = new Mat4(scale);
		scaleThenMove.multiply(move);
		assertPoint(scaleThenMove, 1F, 1F, 1F, 7F, 9F, 11F);

		Mat4 moveThenScale = new Mat4(move);
		moveThenScale.multiply(scale);
		assertPoint(moveThenScale, 1F, 1F, 1F, 12F, 21F, 32F);

		Mat4 twice = new Mat4(moveThenScale);
		// Multiplying a matrix by itself must still read the old values on both sides. The
		// expected result uses a separate copy.
		twice.multiply(twice); // aliasing: both sides the same object
		Mat4 expected = new Mat4(moveThenScale);
		expected.multiply(new Mat4(moveThenScale));
		assertEquals(expected, twice);
	}

	@Test
	public void invertGivesTheInverseAndDeterminant() {
		// The determinant is 32, and m times its inverse must give identity. The diagonal entries
		// are indexes 0, 5, 10 and 15, which are the ones where i % 5 == 0. The inverse's
		// determinant is 1/32.
		Mat4 m = of(2, 1, 0, 3, 1, 3, 2, 0, 0, 1, 4, 1, 1, 0, 2, 5);
		assertEquals(32F, Mat4.determinantOf(m, 0), EPS);
		Mat4 inv = new Mat4(m);
		inv.invert();
		Mat4 product = new Mat4(m);
		product.multiply(inv);
		float[] p = {product.m0, product.m1, product.m2, product.m3, product.m4, product.m5, product.m6, product.m7,
				product.m8, product.m9, product.m10, product.m11, product.m12, product.m13, product.m14, product.m15};
		for (int i = 0; i < 16; i++) {
			assertEquals("m" + i, i % 5 == 0 ? 1F : 0F, p[i], EPS);
		}
		assertEquals(1F / 32F, Mat4.determinantOf(inv, 0), EPS);
	}

	@Test
	public void pooledMatricesComeBackAsIdentity() {
		// release adds the matrix to the pool, and obtain hands back that same object reset to
		// IDENTITY, although it was left scaled.
		Mat4 m = Mat4.obtain();
		m.setScale(2F, 3F, 4F);
		int before = Mat4.poolSize;
		m.release();
		assertEquals(before + 1, Mat4.poolSize);
		Mat4 again = Mat4.obtain();
		assertSame(m, again);
		assertEquals(Mat4.IDENTITY, again);
		assertEquals(before, Mat4.poolSize);
	}
}
