package com.jalnero.rl.gpu;

/** Tiny 4×4 matrix helpers, column-major (OpenGL convention). */
public final class Mat4 {
    private Mat4() {}

    public static float[] identity() {
        return new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
        };
    }

    public static float[] scale(float sx, float sy, float sz) {
        return new float[]{
            sx, 0, 0, 0,
            0, sy, 0, 0,
            0, 0, sz, 0,
            0, 0, 0, 1
        };
    }

    public static float[] translate(float tx, float ty, float tz) {
        // Column-major, so the translation sits in the last column at indices 12 to 14.
        return new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            tx, ty, tz, 1
        };
    }

    public static float[] rotateX(float a) {
        float s = (float) Math.sin(a);
        float c = (float) Math.cos(a);
        return new float[]{
            1, 0, 0, 0,
            0, c, s, 0,
            0, -s, c, 0,
            0, 0, 0, 1
        };
    }

    public static float[] rotateY(float a) {
        float s = (float) Math.sin(a);
        float c = (float) Math.cos(a);
        return new float[]{
            c, 0, -s, 0,
            0, 1, 0, 0,
            s, 0, c, 0,
            0, 0, 0, 1
        };
    }

    /**
     * Projection for a width×height view: x and y are scaled into clip space (y flipped),
     * clip w is taken from z, and clip z is fixed at 2·near, so depth falls off as 1/z.
     */
    public static float[] projection(float width, float height, float near) {
        // Clip w takes the input z and clip z is 2·near, so depth after the divide is 2·near/z:
        // with near 50, z 100 gives 1.0 and z 200 gives 0.5.
        return new float[]{
            2 / width, 0, 0, 0,
            0, -2 / height, 0, 0,
            0, 0, 0, 1,
            0, 0, near * 2, 0
        };
    }

    /** Multiply a·b (both column-major); write into {@code a}. */
    public static void mul(float[] a, float[] b) {
        // Each pass rewrites row i of a after reading its four entries, so a can be the target; b
        // must be a different array, or rows already rewritten would be read as b.
        for (int i = 0; i < 4; i++) {
            float a0 = a[i + 0];
            float a1 = a[i + 4];
            float a2 = a[i + 8];
            float a3 = a[i + 12];
            a[i + 0] = a0 * b[0] + a1 * b[1] + a2 * b[2] + a3 * b[3];
            a[i + 4] = a0 * b[4] + a1 * b[5] + a2 * b[6] + a3 * b[7];
            a[i + 8] = a0 * b[8] + a1 * b[9] + a2 * b[10] + a3 * b[11];
            a[i + 12] = a0 * b[12] + a1 * b[13] + a2 * b[14] + a3 * b[15];
        }
    }
}
