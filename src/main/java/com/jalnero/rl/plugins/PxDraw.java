/*
 * Rasterizes into a row-major pixel array of width w and height h (index y * w + x): setPixel
 * clips and writes one opaque pixel, line steps Bresenham-style between endpoints, lineThick
 * overlays offset copies, and polyOutline joins vertices into a closed outline.
 */
package com.jalnero.rl.plugins;

public final class PxDraw {
    private PxDraw() {}

    public static void setPixel(int[] px, int w, int h, int x, int y, int color) {
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        // Keeps the low 24 colour bits and forces full alpha, so 0x33E0E0 is stored as 0xFF33E0E0.
        px[y * w + x] = 0xFF000000 | (color & 0xFFFFFF);
    }

    public static void line(int[] px, int w, int h, int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1 - x0);
        int dy = -Math.abs(y1 - y0);
        int sx = (x0 < x1) ? 1 : -1;
        int sy = (y0 < y1) ? 1 : -1;
        int err = dx + dy;
        // Caps the loop at |dx| + |dy| + 8 iterations; for (0,0) to (2,1) it reaches the endpoint
        // after 2 steps.
        int guard = (dx - dy) + 8;
        int steps = 0;
        while (true) {
            setPixel(px, w, h, x0, y0, color);
            if ((x0 == x1 && y0 == y1) || ++steps > guard) break;
            int e2 = 2 * err;
            if (e2 >= dy) { err += dy; x0 += sx; }
            if (e2 <= dx) { err += dx; y0 += sy; }
        }
    }

    public static void lineThick(int[] px, int w, int h,
                                 int x0, int y0, int x1, int y1, int color) {
        line(px, w, h, x0, y0, x1, y1, color);
        // Copies shifted one pixel right and one pixel down widen the stroke.
        line(px, w, h, x0 + 1, y0, x1 + 1, y1, color);
        line(px, w, h, x0, y0 + 1, x1, y1 + 1, color);
    }

    /** Outlines a polygon defined by parallel x/y arrays (length {@code n}). */
    public static void polyOutline(int[] px, int w, int h,
                                   int[] xs, int[] ys, int n,
                                   int color, boolean thick) {
        if (xs == null || ys == null || n < 2) return;
        for (int i = 0; i < n; i++) {
            // Wraps the last vertex back to index 0 so the outline closes.
            int j = (i + 1) % n;
            if (thick) {
                lineThick(px, w, h, xs[i], ys[i], xs[j], ys[j], color);
            } else {
                line(px, w, h, xs[i], ys[i], xs[j], ys[j], color);
            }
        }
    }
}
