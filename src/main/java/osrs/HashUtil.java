package osrs;

/**
 * A compact affine transform built from three rotations and a translation: the 3x4 part of a
 * Mat4 (rows m0..m2, m4..m6, m8..m10 and the translation row m12..m14), starting as identity.
 * Each rotation is applied after what the matrix already does.
 */
public class HashUtil {

	public float m0 = 1.0F;
	public float m1;
	public float m2;
	public float m4;
	public float m5 = 1.0F;
	public float m6;
	public float m8;
	public float m9;
	public float m10 = 1.0F;
	public float m12;
	public float m13;
	public float m14;

	/** Rotates about the x axis by angle radians. */
	public void setAxisX(float angle, byte garbage) {
		float sin = (float) Math.sin(angle);
		float cos = (float) Math.cos(angle);
		float t;
		t = this.m1; this.m1 = t * cos - this.m2 * sin; this.m2 = t * sin + this.m2 * cos;
		t = this.m5; this.m5 = t * cos - this.m6 * sin; this.m6 = t * sin + this.m6 * cos;
		t = this.m9; this.m9 = t * cos - this.m10 * sin; this.m10 = t * sin + this.m10 * cos;
		t = this.m13; this.m13 = t * cos - this.m14 * sin; this.m14 = t * sin + this.m14 * cos;
	}

	/** Rotates about the y axis by angle radians. */
	public void setAxisY(float angle, byte garbage) {
		float sin = (float) Math.sin(angle);
		float cos = (float) Math.cos(angle);
		float t;
		t = this.m0; this.m0 = t * cos + this.m2 * sin; this.m2 = this.m2 * cos - t * sin;
		t = this.m4; this.m4 = t * cos + this.m6 * sin; this.m6 = this.m6 * cos - t * sin;
		t = this.m8; this.m8 = t * cos + this.m10 * sin; this.m10 = this.m10 * cos - t * sin;
		t = this.m12; this.m12 = t * cos + this.m14 * sin; this.m14 = this.m14 * cos - t * sin;
	}

	/** Rotates about the z axis by angle radians. */
	public void setAxisZ(float angle, int garbage) {
		float sin = (float) Math.sin(angle);
		float cos = (float) Math.cos(angle);
		float t;
		t = this.m0; this.m0 = t * cos - this.m1 * sin; this.m1 = t * sin + this.m1 * cos;
		t = this.m4; this.m4 = t * cos - this.m5 * sin; this.m5 = t * sin + this.m5 * cos;
		t = this.m8; this.m8 = t * cos - this.m9 * sin; this.m9 = t * sin + this.m9 * cos;
		t = this.m12; this.m12 = t * cos - this.m13 * sin; this.m13 = t * sin + this.m13 * cos;
	}

	/** Moves by (x, y, z) after the rotations. */
	public void setAxes(int x, int y, int z, int garbage) {
		this.m12 += x;
		this.m13 += y;
		this.m14 += z;
	}
}
