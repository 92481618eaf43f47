/*
 * Holds a 4x4 float matrix as sixteen named fields and provides pooled reuse, identity, zero and
 * scale setup, in-place multiplication, determinant-based inversion, conversion from a rotation
 * quaternion plus translation, point transforms, Euler angle extraction and reading from a
 * Buffer3. The transform methods treat m0..m2, m4..m6 and m8..m10 as the linear part and m12..m14
 * as translation, so x' = x*m0 + y*m4 + z*m8 + m12; a point is a row vector multiplied on the
 * left. obtain and release share a static array stack guarded by its own monitor. Most public
 * methods forward to an overload with a trailing int or byte argument that never affects the
 * computed values.
 */
package osrs;

import java.util.Objects;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qy")
public final class Mat4 {
	/**
	 * Pops a spare matrix when one exists, otherwise allocates one. It locks on pool because
	 * release pushes onto the same array and changes the same poolSize.
	 */
	@ObfuscatedName("ey")
	@ObfuscatedSignature(signature = "()Lqy;")
	public static Mat4 obtain() {
		synchronized (pool) {
			// An empty pool gives a fresh instance, which the no-argument constructor already sets
			// to identity.
			if (Mat4.poolSize == 0)
				return new Mat4();
			// The pre-decrement reads the top slot, and poolSize then counts only the entries
			// still available.
			Mat4 mat4 = Mat4.pool[--Mat4.poolSize];
			// The reset is needed because a released matrix keeps whatever values its last user
			// left in it.
			mat4.setIdentity();
			return mat4;
		}
	}

	/**
	 * Stores lhs × rhs back into lhs, indexing entry r*4+c. Under the row-vector convention the
	 * result applies lhs first and rhs second. For example, lhs translating by m12=5 and rhs
	 * scaling by m0=2 give m12 = 5*2 = 10 and m0 = 2, so x=1 maps to 1*2+10 = 12, the same as
	 * (1+5)*2.
	 */
	@ObfuscatedName("cx")
	@ObfuscatedSignature(signature = "(Lqy;Lqy;I)V")
	public static void multiply(Mat4 lhs, Mat4 rhs, int compat) {
		if (lhs == null) {
			lhs.copyPartial(lhs, compat);
		}
		// All sixteen results go into locals before any field is written, because each entry reads
		// a whole row of lhs and a whole column of rhs. This also keeps multiply(a, a) correct
		// when rhs and lhs are the same object.
		float m0 = rhs.m12 * lhs.m3 + rhs.m8 * lhs.m2 + lhs.m0 * rhs.m0 + lhs.m1 * rhs.m4;
		float m1 = rhs.m13 * lhs.m3 + lhs.m0 * rhs.m1 + rhs.m5 * lhs.m1 + rhs.m9 * lhs.m2;
		float m2 = lhs.m3 * rhs.m14 + rhs.m6 * lhs.m1 + lhs.m0 * rhs.m2 + rhs.m10 * lhs.m2;
		float m3 = lhs.m3 * rhs.m15 + lhs.m2 * rhs.m11 + lhs.m1 * rhs.m7 + lhs.m0 * rhs.m3;
		float m4 = rhs.m12 * lhs.m7 + lhs.m5 * rhs.m4 + lhs.m4 * rhs.m0 + rhs.m8 * lhs.m6;
		float m5 = rhs.m13 * lhs.m7 + lhs.m4 * rhs.m1 + lhs.m5 * rhs.m5 + lhs.m6 * rhs.m9;
		float m6 = rhs.m6 * lhs.m5 + rhs.m2 * lhs.m4 + rhs.m10 * lhs.m6 + lhs.m7 * rhs.m14;
		float m7 = lhs.m7 * rhs.m15 + lhs.m6 * rhs.m11 + lhs.m5 * rhs.m7 + lhs.m4 * rhs.m3;
		float m8 = rhs.m12 * lhs.m11 + lhs.m10 * rhs.m8 + rhs.m4 * lhs.m9 + lhs.m8 * rhs.m0;
		float m9 = lhs.m9 * rhs.m5 + lhs.m8 * rhs.m1 + rhs.m9 * lhs.m10 + lhs.m11 * rhs.m13;
		float m10 = lhs.m10 * rhs.m10 + lhs.m8 * rhs.m2 + lhs.m9 * rhs.m6 + rhs.m14 * lhs.m11;
		float m11 = lhs.m11 * rhs.m15 + lhs.m10 * rhs.m11 + lhs.m8 * rhs.m3 + lhs.m9 * rhs.m7;
		float m12 = rhs.m8 * lhs.m14 + lhs.m12 * rhs.m0 + rhs.m4 * lhs.m13 + rhs.m12 * lhs.m15;
		float m13 = rhs.m5 * lhs.m13 + rhs.m1 * lhs.m12 + rhs.m9 * lhs.m14 + rhs.m13 * lhs.m15;
		float m14 = rhs.m14 * lhs.m15 + rhs.m6 * lhs.m13 + lhs.m12 * rhs.m2 + lhs.m14 * rhs.m10;
		float m15 = lhs.m13 * rhs.m7 + rhs.m3 * lhs.m12 + lhs.m14 * rhs.m11 + lhs.m15 * rhs.m15;
		lhs.m0 = m0;
		lhs.m1 = m1;
		lhs.m2 = m2;
		lhs.m3 = m3;
		lhs.m4 = m4;
		lhs.m5 = m5;
		lhs.m6 = m6;
		lhs.m7 = m7;
		lhs.m8 = m8;
		lhs.m9 = m9;
		lhs.m10 = m10;
		lhs.m11 = m11;
		lhs.m12 = m12;
		lhs.m13 = m13;
		lhs.m14 = m14;
		lhs.m15 = m15;
	}

	/**
	 * Builds a colour tag from lowercase hex with no leading zeros. For example, 0xff0000 gives
	 * "<col=ff0000>" and 0x00ff00 gives "<col=ff00>". The look argument is not used.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "905916208", signature = "(II)Ljava/lang/String;")
	static String colorTag(int color, int look) {
		return "<col=" + Integer.toHexString(color) + ">";
	}

	/**
	 * m12, m13 and m14 are the translation that transformX, transformY and transformZ add after
	 * the linear part.
	 */
	@ObfuscatedName("wp")
	public float m12;

	@ObfuscatedName("ea")
	public float m14;

	@ObfuscatedName("cu")
	public float m8;

	@ObfuscatedName("cc")
	public float m13;

	@ObfuscatedName("ub")
	public float m7;

	@ObfuscatedName("rg")
	public float m3;

	@ObfuscatedName("hg")
	public float m4;

	@ObfuscatedName("fl")
	public float m9;

	@ObfuscatedName("kn")
	public float m11;

	/**
	 * This storage is separate from m0..m15, which are what the arithmetic, equality and transform
	 * methods read. The constructors do not allocate it.
	 */
	@ObfuscatedName("ax")
	public float[] elements;

	@ObfuscatedName("mp")
	public float m1;

	@ObfuscatedName("cr")
	public float m6;

	@ObfuscatedName("kf")
	public float m2;

	@ObfuscatedName("zp")
	public float m0;

	@ObfuscatedName("be")
	public float m5;

	@ObfuscatedName("ew")
	public float m10;

	/**
	 * m15 is the homogeneous term. transformPoint writes it into a fourth output slot, and
	 * determinantOf and invert use it.
	 */
	@ObfuscatedName("at")
	public float m15;

	/**
	 * Only the diagonal is set; Java's default 0.0F fills the other twelve fields, which gives the
	 * identity.
	 */
	public Mat4() {
		this.m0 = 1.0F;
		this.m5 = 1.0F;
		this.m10 = 1.0F;
		this.m15 = 1.0F;
	}

	@ObfuscatedSignature(signature = "(Lqy;)V")
	public Mat4(Mat4 other) {
		this.copyFrom(other);
	}

	@ObfuscatedSignature(signature = "(Lvg;Z)V")
	public Mat4(Buffer3 buffer, boolean compact) {
		this.decode(buffer, compact);
	}

	/**
	 * release stores a matrix only while poolSize < poolCapacity - 1, so at most 99 of the 100
	 * slots are ever filled.
	 */
	@ObfuscatedGetter(intValue = 1798521433)
	@ObfuscatedName("an")
	static int poolCapacity = 100;

	/**
	 * A stack of spare matrices whose slots at index poolSize and above are stale. It is also the
	 * lock object for obtain and release.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "[Lqy;")
	public static Mat4[] pool = new Mat4[100];

	/**
	 * After this call the caller must stop using the matrix, because obtain can hand the same
	 * instance to another caller. Releasing twice would place the instance in the stack twice.
	 */
	@ObfuscatedName("bh")
	public void release() {
		release(718834154);
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(garbageValue = "718834154", signature = "(I)V")
	public void release(int compat) {
		synchronized (pool) {
			// Worked case: with poolSize 98 the matrix is stored and poolSize becomes 99; at 99
			// the test 99 < 99 fails and the matrix is dropped for the garbage collector.
			if (poolSize < poolCapacity - 1) {
				pool[poolSize++] = this;
			}
		}
	}

	@ObfuscatedName("bp")
	@ObfuscatedSignature(signature = "(Lqy;)V")
	public void copyFrom(Mat4 other) {
		this.copyFrom(other, -856021521);
	}

	/**
	 * Copies the fields one by one, so copying a matrix onto itself leaves it unchanged. A null
	 * other throws NullPointerException at the first read.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(garbageValue = "-856021521", signature = "(Lqy;I)V")
	public void copyFrom(Mat4 other, int compat) {
		this.m0 = other.m0;
		this.m4 = other.m4;
		this.m8 = other.m8;
		this.m12 = other.m12;
		this.m1 = other.m1;
		this.m5 = other.m5;
		this.m9 = other.m9;
		this.m13 = other.m13;
		this.m2 = other.m2;
		this.m6 = other.m6;
		this.m10 = other.m10;
		this.m14 = other.m14;
		this.m3 = other.m3;
		this.m7 = other.m7;
		this.m11 = other.m11;
		this.m15 = other.m15;
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(garbageValue = "2125602608", signature = "(I)V")
	public void setZero(int compat) {
		this.m0 = 0.0F;
		this.m4 = 0.0F;
		this.m8 = 0.0F;
		this.m12 = 0.0F;
		this.m1 = 0.0F;
		this.m5 = 0.0F;
		this.m9 = 0.0F;
		this.m13 = 0.0F;
		this.m2 = 0.0F;
		this.m6 = 0.0F;
		this.m10 = 0.0F;
		this.m14 = 0.0F;
		this.m3 = 0.0F;
		this.m7 = 0.0F;
		this.m11 = 0.0F;
		this.m15 = 0.0F;
	}

	// Scrambled partial copy: several fields are written more than once, the last write wins.
	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(Lqy;I)V")
	public void copyPartial(Mat4 other, int compat) {
		// The fields m1, m5, m9, m10, m12 and m13 are never assigned here, so they keep their
		// previous values.
		this.m8 = other.m14;
		float fromM8 = this.m7 = other.m8;
		float fromM5 = this.m11 = other.m5;
		this.m11 = other.m0;
		float fromM13 = this.m11 = other.m13;
		this.m0 = other.m2;
		this.m11 = other.m11;
		this.m4 = other.m0;
		this.m15 = fromM5;
		this.m3 = other.m3;
		this.m2 = other.m6;
		this.m14 = other.m3;
		this.m6 = fromM13;
		this.m6 = other.m15;
		this.m2 = fromM8;
		this.m2 = other.m10;
	}

	@ObfuscatedName("oa")
	@ObfuscatedSignature(signature = "(Lqy;FFFI)V")
	public static void setScale(Mat4 m, float x, float y, float z, int compat) {
		if (m == null) {
			m.invertAndSet(x, x, x, compat);
		}
		m.setIdentity(227195371);
		m.m0 = x;
		m.m5 = y;
		m.m10 = z;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(garbageValue = "1256788625", signature = "(FI)V")
	public void setUniformScale(float scale, int compat) {
		setScale(this, scale, scale, scale, 652773836);
	}

	@ObfuscatedName("gg")
	public void setScale(float x, float y, float z) {
		setScale(this, x, y, z, 652773836);
	}

	/**
	 * The inversion runs before the three assignments, so the given values replace the inverted
	 * m15, m5 and m9 rather than being inverted themselves.
	 */
	@ObfuscatedName("ae")
	public void invertAndSet(float m15, float m5, float m9, int compat) {
		this.invert(227195371);
		this.m15 = m15;
		this.m5 = m5;
		this.m9 = m9;
	}

	@ObfuscatedName("bb")
	@ObfuscatedSignature(signature = "(Lqr;)V")
	public void setTransform(Transform transform) {
		this.setFromTransform(transform, (byte) -83);
	}

	@ObfuscatedName("al")
	@ObfuscatedSignature(garbageValue = "-83", signature = "(Lqr;B)V")
	public void setFromTransform(Transform transform, byte compat) {
		// The locals m0..m9 are quaternion products, not matrix entries: m0 = w*w, m1 = w*x, m4 =
		// x*x, m9 = z*z. Each off-diagonal entry adds a product twice to get the doubled term.
		float m0 = transform.rotation.w * transform.rotation.w;
		float m1 = transform.rotation.w * transform.rotation.x;
		float m2 = transform.rotation.y * transform.rotation.w;
		float m3 = transform.rotation.z * transform.rotation.w;
		float m4 = transform.rotation.x * transform.rotation.x;
		float m5 = transform.rotation.y * transform.rotation.x;
		float m6 = transform.rotation.z * transform.rotation.x;
		float m7 = transform.rotation.y * transform.rotation.y;
		float m8 = transform.rotation.z * transform.rotation.y;
		float m9 = transform.rotation.z * transform.rotation.z;
		this.m0 = m0 + m4 - m9 - m7;
		this.m1 = m3 + m5 + m3 + m5;
		this.m2 = m6 - m2 - m2 + m6;
		this.m4 = m5 - m3 - m3 + m5;
		this.m5 = m0 + m7 - m4 - m9;
		this.m6 = m8 + m8 + m1 + m1;
		this.m8 = m6 + m6 + m2 + m2;
		this.m9 = m8 - m1 - m1 + m8;
		this.m10 = m0 + m9 - m7 - m4;
		// Zeroing m3, m7 and m11 with m15 = 1 makes the fourth slot of transformPoint equal 1 for
		// every point.
		this.m11 = 0.0F;
		this.m7 = 0.0F;
		this.m3 = 0.0F;
		this.m12 = transform.translation.x;
		this.m13 = transform.translation.y;
		this.m14 = transform.translation.z;
		this.m15 = 1.0F;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "227195371", signature = "(I)V")
	public void setIdentity(int compat) {
		this.m0 = 1.0F;
		this.m4 = 0.0F;
		this.m8 = 0.0F;
		this.m12 = 0.0F;
		this.m1 = 0.0F;
		this.m5 = 1.0F;
		this.m9 = 0.0F;
		this.m13 = 0.0F;
		this.m2 = 0.0F;
		this.m6 = 0.0F;
		this.m10 = 1.0F;
		this.m14 = 0.0F;
		this.m3 = 0.0F;
		this.m7 = 0.0F;
		this.m11 = 0.0F;
		this.m15 = 1.0F;
	}

	@Override
	public int hashCode() {
		// Float boxing compares in the same way as Float.compare in equals, so equal matrices hash
		// alike. Changing a field changes the hash, so a matrix must not be mutated while it is a
		// key in a hash-based collection.
		return Objects.hash(new Object[] {
				this.m0, this.m1, this.m2, this.m3,
				this.m4, this.m5, this.m6, this.m7,
				this.m8, this.m9, this.m10, this.m11,
				this.m12, this.m13, this.m14, this.m15
		});
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Mat4 mat4 = (Mat4)o;
		// Float.compare treats 0.0F and -0.0F as different and NaN as equal to NaN, so equality is
		// bitwise rather than by ==.
		return (Float.compare(mat4.m0, this.m0) == 0 && Float.compare(mat4.m4, this.m4) == 0 && Float.compare(mat4.m8, this.m8) == 0 && Float.compare(mat4.m12, this.m12) == 0 && Float.compare(mat4.m1, this.m1) == 0 && Float.compare(mat4.m5, this.m5) == 0 && Float.compare(mat4.m9, this.m9) == 0 && Float.compare(mat4.m13, this.m13) == 0 && Float.compare(mat4.m2, this.m2) == 0 && Float.compare(mat4.m6, this.m6) == 0 && Float.compare(mat4.m10, this.m10) == 0 && Float.compare(mat4.m14, this.m14) == 0 && Float.compare(mat4.m3, this.m3) == 0 && Float.compare(mat4.m7, this.m7) == 0 && Float.compare(mat4.m11, this.m11) == 0 && Float.compare(mat4.m15, this.m15) == 0);
	}

	@ObfuscatedName("cy")
	public float transformX(float x, float y, float z) {
		return transformX(x, y, z, -726439764);
	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(garbageValue = "-726439764", signature = "(FFFI)F")
	public float transformX(float x, float y, float z, int compat) {
		return this.m8 * z + x * this.m0 + y * this.m4 + this.m12;
	}

	@ObfuscatedName("cn")
	public float transformY(float x, float y, float z) {
		return transformYOf(this, x, y, z, -523207071);
	}

	@ObfuscatedName("oi")
	@ObfuscatedSignature(signature = "(Lqy;FFFI)F")
	public static float transformYOf(Mat4 matrix, float x, float y, float z, int compat) {
		float result;
		if (matrix == null) {
			result = matrix.transformY(x, x, x, compat);
		} else {
			float partial = matrix.m13 + z * matrix.m9 + x * matrix.m1;
			result = matrix.m5 * y + partial;
		}
		return result;
	}

	@ObfuscatedName("av")
	public float transformY(float x, float y, float z, int compat) {
		return z * this.m9 + x * this.m1 + y * this.m5 + this.m13;
	}

	@ObfuscatedName("ci")
	public float transformZ(float x, float y, float z) {
		return transformZ(x, y, z, -579209069);
	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(garbageValue = "-579209069", signature = "(FFFI)F")
	public float transformZ(float x, float y, float z, int compat) {
		return this.m14 + this.m2 * x + y * this.m6 + this.m10 * z;
	}

	@ObfuscatedName("pm")
	public void transformPoint(float x, float y, float z, float[] out) {
		transformPoint(x, y, z, out, 1412467339);
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(garbageValue = "1412467339", signature = "(FFF[FI)V")
	public void transformPoint(float x, float y, float z, float[] out, int compat) {
		out[0] = this.m12 + this.m4 * y + this.m0 * x + this.m8 * z;
		out[1] = this.m5 * y + this.m1 * x + this.m9 * z + this.m13;
		out[2] = this.m14 + this.m10 * z + this.m6 * y + this.m2 * x;
		if (out.length > 3) {
			out[3] = this.m15 + this.m11 * z + y * this.m7 + x * this.m3;
		}
	}

	@ObfuscatedName("bo")
	public void setIdentity() {
		setIdentity(331598711);
	}

	@ObfuscatedName("vo")
	@ObfuscatedSignature(signature = "(Lqf;)V")
	public void setRotation(Alerts quat) {
		setRotation(quat, -352050313);
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(garbageValue = "-352050313", signature = "(Lqf;I)V")
	public void setRotation(Alerts quat, int compat) {
		float xx = quat.w * quat.w;
		float xy = quat.x * quat.w;
		float xz = quat.y * quat.w;
		float xw = quat.z * quat.w;
		float yx = quat.x * quat.x;
		float yy = quat.y * quat.x;
		float yz = quat.z * quat.x;
		float zy = quat.y * quat.y;
		float zw = quat.y * quat.z;
		float ww = quat.z * quat.z;
		this.m0 = yx + xx - ww - zy;
		this.m1 = xw + yy + xw + yy;
		this.m2 = yz - xz - xz + yz;
		this.m4 = yy - xw - xw + yy;
		this.m5 = zy + xx - yx - ww;
		this.m6 = zw + xy + zw + xy;
		this.m8 = yz + xz + yz + xz;
		this.m9 = zw - xy - xy + zw;
		this.m10 = ww + xx - zy - yx;
	}

	@ObfuscatedName("aw")
	float determinant(int compat) {
		float f = m8 * m12 * m13 * m1;
		return f + (m0 * m12 * m9 * m8 + m13 * m14 * m0 * m4
				+ (m15 * m10 * m2 * m8 + (m7 * m8 * m7 * m8
				+ m1 * m1 * m4 * m14 + (m2 * m7 * m0 * m5
				+ m3 * m0 * m0 * m13 - m6 * m2 * m2 * m3
				- m9 * m6 * m9 * m10 + m9 * m8 * m7 * m13
				- m3 * m1 * m4 * m2 - m15 * m3 * m9 * m14)
				- m8 * m7 * m15 * m3 - m14 * m8 * m14 * m7
				+ m4 * m0 * m9 * m10 + m11 * m9 * m14 * m0
				- m5 * m3 * m15 * m11 - m10 * m9 * m1 * m5)
				+ m2 * m1 * m15 * m2 - m12 * m10 * m5 * m3
				- m0 * m12 * m2 * m6) - m9 * m4 * m3 * m6
				- m8 * m4 * m12 * m1);
	}

	@ObfuscatedName("pu")
	@ObfuscatedSignature(signature = "(Lqy;I)F")
	public static float determinantOf(Mat4 matrix, int compat) {
		if (matrix == null) {
			matrix.determinant(compat);
		}
		float m12 = matrix.m12;
		float m3 = matrix.m3;
		float m6 = matrix.m6;
		float m9 = matrix.m9;
		float m14 = matrix.m14;
		float m5 = matrix.m5;
		float m8 = matrix.m8;
		float m13 = matrix.m13;
		float m10 = matrix.m10;
		float m4 = matrix.m4;
		float m11 = matrix.m11;
		float m2 = matrix.m2;
		float m1 = matrix.m1;
		float m15 = matrix.m15;
		float m0 = matrix.m0;
		float m7 = matrix.m7;
		return m12 * m3 * m6 * m9 + (m14 * m5 * m3 * m8
				+ m13 * m10 * m3 * m4 + (m11 * m5 * m2 * m12
				+ (m6 * m1 * m8 * m15 + m1 * m4 * m11 * m14
				+ (m0 * m7 * m9 * m14 + m0 * m5 * m10 * m15
				- m11 * m5 * m0 * m14 - m6 * m0 * m9 * m15
				+ m11 * m0 * m6 * m13 - m0 * m13 * m7 * m10
				- m10 * m4 * m1 * m15) - m11 * m1 * m6 * m12
				- m14 * m8 * m7 * m1 + m1 * m7 * m10 * m12
				+ m15 * m4 * m2 * m9 - m11 * m4 * m2 * m13
				- m15 * m8 * m5 * m2) + m7 * m2 * m8 * m13
				- m12 * m9 * m7 * m2 - m14 * m4 * m3 * m9)
				- m12 * m10 * m5 * m3 - m13 * m8 * m6 * m3);
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(garbageValue = "10", signature = "(Lqy;B)V")
	public void add(Mat4 other, byte compat) {
		this.m0 += other.m0;
		this.m4 += other.m4;
		this.m8 += other.m8;
		this.m12 += other.m12;
		this.m1 += other.m1;
		this.m5 += other.m5;
		this.m9 += other.m9;
		this.m13 += other.m13;
		this.m2 += other.m2;
		this.m6 += other.m6;
		this.m10 += other.m10;
		this.m14 += other.m14;
		this.m3 += other.m3;
		this.m7 += other.m7;
		this.m11 += other.m11;
		this.m15 += other.m15;
	}

	@ObfuscatedName("bu")
	@ObfuscatedSignature(signature = "(Lqy;)V")
	public void multiply(Mat4 other) {
		multiply(this, other, -565612860);
	}

	@ObfuscatedName("ku")
	public void invert() {
		invert(-1001854560);
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(garbageValue = "-1078303122", signature = "(I)V")
	public void invert(int compat) {
		float descInv = 1.0F / determinantOf(this, 950078171);
		// The original entries are read into locals before any field is overwritten, because every
		// inverse entry depends on many of them.
		float m10 = this.m10;
		float m5 = this.m5;
		float m15 = this.m15;
		float m11 = this.m11;
		float m14 = this.m14;
		float m6 = this.m6;
		float m9 = this.m9;
		float m13 = this.m13;
		float m7 = this.m7;
		float m2 = this.m2;
		float m1 = this.m1;
		float inv0 = (m10 * m5 * m15 - m5 * m11 * m14
				- m6 * m9 * m15 + m11 * m6 * m13
				+ m14 * m7 * m9 - m13 * m10 * m7) * descInv;
		float m3 = this.m3;
		float inv2 = (m3 * m5 * m14 + m13 * m2 * m7 + (m15 * m6
				* m1 - m1 * m7 * m14 - m15 * m5 * m2)
				- m3 * m6 * m13) * descInv;
		float inv3 = (m2 * m5 * m11 + -m1 * m11 * m6
				+ m7 * m1 * m10 - m9 * m7 * m2
				- m5 * m3 * m10 + m3 * m6 * m9) * descInv;
		float m4 = this.m4;
		float inv1 = (m9 * m2 * m15 + m14 * m11 * m1
				+ m15 * m10 * -m1 - m13 * m11 * m2
				- m3 * m9 * m14 + m3 * m10 * m13) * descInv;
		float m8 = this.m8;
		float m12 = this.m12;
		float inv4 = (-m4 * m10 * m15 + m14 * m11 * m4
				+ m15 * m6 * m8 - m12 * m11 * m6
				- m14 * m8 * m7 + m12 * m7 * m10) * descInv;
		float m0 = this.m0;
		float inv6 = (m12 * m3 * m6 + (m15 * m6 * -m0
				+ m7 * m0 * m14 + m15 * m4 * m2
				- m12 * m2 * m7 - m3 * m4 * m14)) * descInv;
		float inv7 = (m10 * m3 * m4 + m2 * m7 * m8 + (m11 * m0
				* m6 - m0 * m7 * m10 - m11 * m2 * m4)
				- m8 * m6 * m3) * descInv;
		float inv8 = (m9 * m4 * m15 - m13 * m11 * m4
				- m5 * m8 * m15 + m12 * m5 * m11
				+ m13 * m7 * m8 - m9 * m7 * m12) * descInv;
		float inv9 = descInv * (m0 * m11 * m13 + -m0 * m15 * m9
				+ m1 * m8 * m15 - m12 * m1 * m11
				- m3 * m8 * m13 + m12 * m9 * m3);
		float inv10 = descInv * (m7 * m1 * m12 + (m5 * m0 * m15
				- m13 * m7 * m0 - m15 * m1 * m4)
				+ m3 * m4 * m13 - m3 * m5 * m12);
		float inv11 = (m11 * m4 * m1 + -m0 * m5 * m11
				+ m9 * m7 * m0 - m1 * m7 * m8
				- m9 * m4 * m3 + m3 * m8 * m5) * descInv;
		float inv12 = (m4 * m10 * m13 + m14 * m9 * -m4
				+ m14 * m5 * m8 - m5 * m10 * m12
				- m13 * m6 * m8 + m9 * m6 * m12) * descInv;
		float inv13 = (m12 * m1 * m10 + (m14 * m9 * m0
				- m13 * m10 * m0 - m1 * m8 * m14)
				+ m13 * m2 * m8 - m12 * m2 * m9) * descInv;
		float inv14 = (m6 * m0 * m13 + -m0 * m5 * m14
				+ m1 * m4 * m14 - m12 * m1 * m6
				- m2 * m4 * m13 + m2 * m5 * m12) * descInv;
		float inv15 = (m9 * m2 * m4 + m10 * m0 * m5
				- m9 * m0 * m6 - m10 * m4 * m1
				+ m6 * m1 * m8 - m2 * m5 * m8) * descInv;
		// The assignments wait until all cofactors are computed. As a worked case, scale (2,3,4)
		// has determinant 24, so inv0 = 4*3*1/24 = 0.5 and the inline m5 = 1*4*2/24 = 1/3.
		this.m0 = inv0;
		this.m1 = inv1;
		this.m2 = inv2;
		this.m3 = inv3;
		this.m4 = inv4;
		this.m5 = (m14 * m3 * m8 + m15 * m10 * m0
				- m11 * m0 * m14 - m15 * m8 * m2
				+ m11 * m2 * m12 - m10 * m3 * m12) * descInv;
		this.m6 = inv6;
		this.m7 = inv7;
		this.m8 = inv8;
		this.m9 = inv9;
		this.m10 = inv10;
		this.m11 = inv11;
		this.m12 = inv12;
		this.m13 = inv13;
		this.m14 = inv14;
		this.m15 = inv15;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "1190556141", signature = "(I)[F")
	public float[] toEulerAngles(int compat) {
		// The first angle is -asin(m6). When its cosine is above 0.005 the other two come from
		// atan2 of row entries. Otherwise, near ±90°, the third angle is fixed at 0 and the second
		// is taken from m1 and m0, with the sign chosen by m6. An m6 outside [-1, 1] makes asin
		// NaN, the comparison false, and the else branch runs. The identity gives -0.0, 0 and 0.
		float[] angles = new float[3];
		angles[0] = (float)-Math.asin(this.m6);
		angles[1] = 0.0F;
		angles[2] = 0.0F;
		if (Math.abs(Math.cos(angles[0])) > 0.005) {
			angles[1] = (float)Math.atan2(this.m2, this.m10);
			angles[2] = (float)Math.atan2(this.m4, this.m5);
		} else {
			angles[1] = (this.m6 < 0.0F) ? (float)Math.atan2(this.m1, this.m0) : (float)-Math.atan2(this.m1, this.m0);
			angles[2] = 0.0F;
		}
		return angles;
	}

	@ObfuscatedName("cu")
	@ObfuscatedSignature(signature = "(Lqi;)V")
	public void setFromPacked(HashUtil packed) {
		setFromPacked(packed, (byte) 93);
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(garbageValue = "93", signature = "(Lqi;B)V")
	public void setFromPacked(HashUtil packed, byte compat) {
		this.m0 = packed.m0;
		this.m1 = packed.m1;
		this.m2 = packed.m2;
		this.m3 = 0.0F;
		this.m4 = packed.m4;
		this.m5 = packed.m5;
		this.m6 = packed.m6;
		this.m7 = 0.0F;
		this.m8 = packed.m8;
		this.m9 = packed.m9;
		this.m10 = packed.m10;
		this.m11 = 0.0F;
		this.m12 = packed.m12;
		this.m13 = packed.m13;
		this.m14 = packed.m14;
		this.m15 = 1.0F;
	}

	@ObfuscatedName("do")
	@ObfuscatedSignature(signature = "(Lvg;Z)V")
	public void decode(Buffer3 buffer, boolean flag) {
		decode(this, buffer, flag, (byte) -41);
	}

	@ObfuscatedName("xr")
	@ObfuscatedSignature(signature = "(Lqy;Lvg;ZB)V")
	public static void decode(Mat4 target, Buffer3 buffer, boolean compact, byte compat) {
		if (target == null) {
			target.decodeFields(buffer, compact, compat);
		}
		if (compact) {
			if (compact) {
				HashUtil packed = new HashUtil();
				packed.setAxisX(NumberUtil.decodeAngle(buffer.readSignedByte((byte) -32), (short)4032), (byte)-1);
				packed.setAxisY(NumberUtil.decodeAngle(buffer.readSignedByte((byte) -44), (short)4032), (byte)1);
				packed.setAxisZ(NumberUtil.decodeAngle(buffer.readSignedByte((byte) 11), (short)4032), -492982304);
				packed.setAxes(buffer.readSignedByte((byte) -22), buffer.readSignedByte((byte) -8), buffer.readSignedByte((byte) -126), 1198534803);
				target.setFromPacked(packed, (byte) 93);
			} else {
				for (int i = 0; i < 16; ++i) {
					target.elements[i] = buffer.readFloat(-379934956);
				}
			}
		} else {
			// The floats are read in index order m0 through m15, so the m12..m14 translation comes
			// after the linear part.
			target.m0 = buffer.readFloat();
			target.m1 = buffer.readFloat();
			target.m2 = buffer.readFloat();
			target.m3 = buffer.readFloat();
			target.m4 = buffer.readFloat();
			target.m5 = buffer.readFloat();
			target.m6 = buffer.readFloat();
			target.m7 = buffer.readFloat();
			target.m8 = buffer.readFloat();
			target.m9 = buffer.readFloat();
			target.m10 = buffer.readFloat();
			target.m11 = buffer.readFloat();
			target.m12 = buffer.readFloat();
			target.m13 = buffer.readFloat();
			target.m14 = buffer.readFloat();
			target.m15 = buffer.readFloat();
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lvg;ZB)V")
	void decodeFields(Buffer3 buffer, boolean compact, byte compat) {
		if (compact) {
			if (compact) {
				HashUtil packed = new HashUtil();
				packed.setAxisX(NumberUtil.decodeAngle(buffer.readUnsignedByte((byte) -32), (short)4032), (byte)-1);
				packed.setAxisY(NumberUtil.decodeAngle(buffer.readUnsignedByte((byte) -44), (short)4032), (byte)1);
				packed.setAxisZ(NumberUtil.decodeAngle(buffer.readSignedByteNeg((byte) 11), (short)4032), -492982304);
				packed.setAxes(buffer.readUnsignedByte((byte) -22), buffer.readUnsignedShort((byte) -8), buffer.readInt((byte) -126), 1198534803);
				this.setFromPacked(packed, (byte) 93);
			} else {
				for (int i = 0; i < 16; ++i) {
					this.elements[i] = buffer.readFloat(-379934956);
				}
			}
		} else {
			this.m9 = buffer.readShortFloat();
			this.m14 = buffer.readIntFloat();
			this.m14 = buffer.readByteFloat();
			this.m12 = buffer.readFloat();
			this.m5 = buffer.readByteFloat();
			this.m3 = buffer.readShortFloat();
			this.m15 = buffer.readIntFloat();
			this.m9 = buffer.readShortFloat();
			this.m12 = buffer.readFloat();
			this.m6 = buffer.readFloat();
			this.m2 = buffer.readIntFloat();
			this.m0 = buffer.readIntFloat();
			this.m9 = buffer.readByteFloat();
			this.m1 = buffer.readByteFloat();
			this.m13 = buffer.readIntFloat();
			this.m0 = buffer.readFloat();
		}
	}

	@Override
	public String toString() {
		// Prints all sixteen fields in index order, which differs from the column-grouped order
		// used by copyFrom and equals.
		return "Mat4{m0=" + this.m0 + ", m1=" + this.m1 + ", m2=" + this.m2 + ", m3=" + this.m3 + ", m4=" + this.m4 + ", m5=" + this.m5 + ", m6=" + this.m6 + ", m7=" + this.m7 + ", m8=" + this.m8 + ", m9=" + this.m9 + ", m10=" + this.m10 + ", m11=" + this.m11 + ", m12=" + this.m12 + ", m13=" + this.m13 + ", m14=" + this.m14 + ", m15=" + this.m15 + '}';
	}

	@ObfuscatedName("zy")
	@ObfuscatedSignature(signature = "(Lqy;I)[F")
	public static float[] getAxes(Mat4 matrix, int compat) {
		if (matrix == null) {
			return matrix.toVectors(compat);
		}
		Vec3 X = new Vec3(matrix.m0, matrix.m1, matrix.m2);
		Vec3 Y = new Vec3(matrix.m4, matrix.m5, matrix.m6);
		Vec3 Z = new Vec3(matrix.m8, matrix.m9, matrix.m10);
		return new float[] { X.toRadians(-649403982), Y.toRadians(2064010577), Z.toRadians(1339394313) };
	}

	@ObfuscatedName("ap")
	public float[] toVectors(int compat) {
		Vec3 X = new Vec3(this.m10, this.m2, this.m2);
		Vec3 Y = new Vec3(this.m2, this.m0, this.m7);
		Vec3 Z = new Vec3(this.m15, this.m10, this.m11);
		return new float[] { X.toRadians(-649403982), Y.toRadians(2064010577), Z.toRadians(1339394313) };
	}

	/**
	 * Counts the valid entries at the bottom of pool. obtain and release change it only while
	 * holding the pool lock.
	 */
	@ObfuscatedGetter(intValue = 2021170549)
	@ObfuscatedName("au")
	public static int poolSize;

	/**
	 * The fields are public and mutable, so copyFrom(IDENTITY) into another matrix keeps it at
	 * identity, whereas calling a mutating method on it changes it for every user.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lqy;")
	public static final Mat4 IDENTITY = new Mat4();
}
