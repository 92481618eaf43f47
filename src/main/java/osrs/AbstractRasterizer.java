/*
 * Base for triangle renderers. The instance methods unpack a 16-bit HSL colour and pull each
 * component toward an optional flat colour by a fog multiplier. The result then goes either
 * straight to an abstract wide implementation, or through the palette to the single-colour
 * implementation. The static methods forward drawing, clipping and flushing calls to Rasterizer2D,
 * TriangleRasterizer and Canvas2D, and share one cycle counter across every instance. A
 * DefaultRasterizer is built once at class load and published as defaultRasterizer.
 */
package osrs;

import net.runelite.api.Rasterizer;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hy")
public abstract class AbstractRasterizer extends Rasterizer2D {

    @ObfuscatedName("ad")
    @ObfuscatedSignature(
        signature = "Lhk;"
    )
    RenderContext context;
    /**
     * Static, so every rasterizer and every static caller reads and writes the same value through
     * setCycle, setCycleFromTicks, getCycle and getCycleCounter.
     */
    @ObfuscatedName("aq")
    static int cycle;
    @ObfuscatedName("ok")
    public static final Rasterizer defaultRasterizer;
    @ObfuscatedName("ab")
    boolean dirty;
    @ObfuscatedName("ay")
    boolean hidden;
    /**
     * Refers to the same array object as TriangleRasterizer.palette had at construction.
     * drawTriangle indexes it with a packed 16-bit value, so it needs at least 65536 entries to
     * cover every result of packHsl.
     */
    @ObfuscatedName("ae")
    int[] palette;

    @ObfuscatedSignature(
        signature = "(Lhk;)V"
    )
    AbstractRasterizer(RenderContext context) {
        this.dirty = false;
        this.hidden = false;
        this.palette = TriangleRasterizer.palette;
        this.context = context;
    }

    /**
     * Hands the target pixels, their dimensions and the depth array to Rasterizer2D.bind; no field
     * of this instance changes.
     */
    @ObfuscatedName("ab")
    void fillBuffer(int[] pixels, int width, int height, float[] depth) {
        Rasterizer2D.bind(pixels, width, height, depth);
    }

    /**
     * Packs each vertex colour with packHslWide, using the same flat colour and multiplier for all
     * three. The results go to drawTriangleWideImpl with no palette lookup, so the subclass
     * receives packed values rather than palette entries.
     */
    @ObfuscatedName("ag")
    void drawTriangleWide(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, byte flatHue, byte flatSaturation, byte flatLightness, byte fogMultiplier) {
        int hsl0 = packHslWide(c0, flatHue, flatSaturation, flatLightness, fogMultiplier);
        int hsl1 = packHslWide(c1, flatHue, flatSaturation, flatLightness, fogMultiplier);
        int hsl2 = packHslWide(c2, flatHue, flatSaturation, flatLightness, fogMultiplier);
        this.drawTriangleWideImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, hsl0, hsl1, hsl2);
    }

    /**
     * Packs one colour with packHsl and swaps it for this.palette at that index before calling
     * drawTriangleImpl. The index never exceeds 65535 because packHsl masks its result to 16 bits.
     */
    @ObfuscatedName("ax")
    void drawTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int color, byte flatHue, byte flatSaturation, byte flatLightness, byte fogMultiplier) {
        int hsl = packHsl(color, flatHue, flatSaturation, flatLightness, fogMultiplier);
        hsl = this.palette[hsl];
        this.drawTriangleImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, hsl);
    }

    /**
     * drawTriangleWide calls this with packHslWide values and drawTriangleFor with packHsl values;
     * neither goes through the palette.
     */
    @ObfuscatedName("ao")
    abstract void drawTriangleWideImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2);

    /**
     * Receives the palette entry chosen by drawTriangle, not a packed HSL value.
     */
    @ObfuscatedName("am")
    abstract void drawTriangleImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int color);

    @ObfuscatedName("ae")
    abstract void drawTexturedPolygonImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int tx0, int ty0, int tz0, int tx1, int ty1, int tz1, int tx2, int ty2, int tz2, int textureId);

    @ObfuscatedName("bj")
    abstract void drawTexturedPolygonWideImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int tx0, int ty0, int tz0, int tx1, int ty1, int tz1, int tx2, int ty2, int tz2, int textureId);

    @ObfuscatedName("yk")
    public static void fillRectangle(int x, int y, int width, int height, int color) {
        Rasterizer2D.drawLineOpaque(x, y, width, height, color);
    }

    @ObfuscatedName("ad")
    static final int getCycle() {
        return cycle;
    }

    /**
     * Converts ticks to cycle units at 210 per tick, so 3 ticks set cycle to 630. A tick count
     * above about 10.2 million overflows int and wraps negative.
     */
    @ObfuscatedName("al")
    static void setCycleFromTicks(int ticks) {
        setCycle(ticks * 210);
    }

    @ObfuscatedName("aq")
    static void setCycle(int cycle) {
        AbstractRasterizer.cycle = cycle;
    }

    @ObfuscatedName("bh")
    public static void drawGouraudTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
        TriangleRasterizer.drawGouraudTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
    }

    /**
     * Returns the same static field as getCycle.
     */
    @ObfuscatedName("bm")
    static final int getCycleCounter() {
        return cycle;
    }

    @ObfuscatedName("cz")
    public static void drawRectangleAlpha(int x, int y, int width, int height, int color) {
        Rasterizer2D.fillCircleAlpha(x, y, width, height, color);
    }

    @ObfuscatedName("fj")
    public static void resetRasterizer() {
        Rasterizer2D.resetClip();
    }

    @ObfuscatedName("ga")
    public static void drawAlphaRect(int x, int y, int width, int height, int color, int alpha) {
        Rasterizer2D.fillRectAlpha(x, y, width, height, color, alpha);
    }

    @ObfuscatedName("hq")
    public static void drawRectangle(int x, int y, int length, int color) {
        Rasterizer2D.drawVerticalLine(x, y, length, color);
    }

    @ObfuscatedName("ib")
    public static void drawRectangleOutline2(int x, int y, int length, int color, int alpha) {
        Rasterizer2D.drawHorizontalLineAlpha(x, y, length, color, alpha);
    }

    @ObfuscatedName("il")
    public static void drawGradient(int x, int y, int w, int h, int color) {
        Rasterizer2D.drawVerticalLineAlpha(x, y, w, h, color);
    }

    @ObfuscatedName("ip")
    public static void drawVerticalLine2(int x, int y, int w, int h) {
        Rasterizer2D.drawHorizontalLine(x, y, w, h);
    }

    @ObfuscatedName("iw")
    public static void drawTransparentRect(int x, int y, int w, int h, int color) {
        Rasterizer2D.drawRectangle(x, y, w, h, color);
    }

    @ObfuscatedName("jr")
    public static void drawLineAlpha(int x, int y, int width, int height, int color) {
        Rasterizer2D.fillRectOpaque(x, y, width, height, color);
    }

    @ObfuscatedName("jr")
    public static void drawLine(int x, int y, int w, int h, int color, int opacity) {
        Rasterizer2D.drawAlphaRectangle(x, y, w, h, color, opacity);
    }

    @ObfuscatedName("kq")
    public static void initRasterizer() {
        TriangleRasterizer.init();
    }

    @ObfuscatedName("mn")
    public static void drawRotatedRect(int x, int y, int width, int height, int color0, int color1, int alpha0, int alpha1) {
        Rasterizer2D.drawGradientRect(x, y, width, height, color0, color1, alpha0, alpha1);
    }

    @ObfuscatedName("nf")
    @ObfuscatedSignature(
        signature = "(Lhy;IIIIIIFFFIIIBBBB)V"
    )
    public static void drawTriangleFor(AbstractRasterizer instance, int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int color0, int color1, int color2, byte flatHue, byte flatSaturation, byte flatLightness, byte fogMultiplier) {
        if (instance == null) {
            instance.drawTriangleWide(x0, x0, x0, x0, x0, x0, w0, w0, w0, x0, x0, x0, flatHue, flatHue, flatHue, flatHue);
        } else {
            // Packs all three colours with packHsl, so drawTriangleWideImpl gets 16-bit values
            // that are not mapped through the palette.
            instance.drawTriangleWideImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, packHsl(color0, flatHue, flatSaturation, flatLightness, fogMultiplier), packHsl(color1, flatHue, flatSaturation, flatLightness, fogMultiplier), packHsl(color2, flatHue, flatSaturation, flatLightness, fogMultiplier));
        }
    }

    @ObfuscatedName("pz")
    public static void drawShadedTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int color) {
        TriangleRasterizer.drawShadedTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, color);
    }

    @ObfuscatedName("rj")
    public static void blendPixels(int x, int y, int width, int[] src, int[] dst) {
        Rasterizer2D.fillScanlines(x, y, width, src, dst);
    }

    @ObfuscatedName("si")
    public static void drawTexturedPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int tx0, int ty0, int tz0, int tx1, int ty1, int tz1, int tx2, int ty2, int tz2, int textureId) {
        TriangleRasterizer.drawTexturedPolygon(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2, tx0, ty0, tz0, tx1, ty1, tz1, tx2, ty2, tz2, textureId);
    }

    @ObfuscatedName("sr")
    public static void flushBuffer() {
        Canvas2D.target.flush();
    }

    @ObfuscatedName("uc")
    public static void drawRectangleShadow(int x, int y, int width, int height) {
        Rasterizer2D.setClipBounds(x, y, width, height);
    }

    /**
     * Computes 1.0075567 - 75.56675 / (10075 - distance). Distance 75 gives z = 10000 and a result
     * of about 1.0. Distance 10000 gives z near 75 and a result near 0. Distances below 75 give
     * slightly more than 1.
     */
    @ObfuscatedName("tv")
    public static float computeFogFactor(int distance) {
        float z = 10075.0F - distance;
        return ((1.0075567F) * z - 75.56675F) / z;
    }

    static {
        // Runs once at class initialisation; because the field is final, this instance cannot be
        // replaced afterwards.
        defaultRasterizer = new DefaultRasterizer();
    }

    /**
     * Follows the same unpack, blend and repack steps as packHsl, but applies different masks to
     * the hue, the multiplier and the result.
     */
    @ObfuscatedName("af")
    static int packHslWide(int hsl, byte flatHue, byte flatSaturation, byte flatLightness, byte fogMultiplier) {
        int hue = hsl >> 10 & 0xc5cf4cb5;
        int saturation = hsl >> 7 & 7;
        int lightness = hsl & 127;
        int multiplier = fogMultiplier & 0xd30cefc7;
        if (flatLightness != -1) {
            lightness += multiplier * (flatLightness - lightness) >> 7;
        }
        if (flatHue != -1) {
            hue += (flatHue - hue) * multiplier >> 7;
        }
        if (flatSaturation != -1) {
            saturation += (flatSaturation - saturation) * multiplier >> 7;
        }
        return (hue << 10 | saturation << 7 | lightness) & 0x8531407f;
    }

    /**
     * Splits the value into hue (bits 10 to 15), saturation (bits 7 to 9) and lightness (bits 0 to
     * 6). It moves each component toward its flat value by multiplier/128 of the gap, then
     * repacks. A flat value of -1 leaves that component as it is. Example: lightness 40,
     * flatLightness 100 and multiplier 64 give 40 + (64*60 >> 7) = 70. A multiplier of 128 lands
     * exactly on the target, and a larger one overshoots it.
     */
    @ObfuscatedName("ay")
    static int packHsl(int hsl, byte flatHue, byte flatSaturation, byte flatLightness, byte fogMultiplier) {
        int hue = hsl >> 10 & 63;
        int saturation = hsl >> 7 & 7;
        int lightness = hsl & 127;
        // Masking with 255 turns the signed byte into 0 to 255, so a fogMultiplier of -1 counts as
        // 255, not as a negative weight.
        int multiplier = fogMultiplier & 255;
        if (flatLightness != -1) {
            lightness += multiplier * (flatLightness - lightness) >> 7;
        }
        if (flatHue != -1) {
            hue += (flatHue - hue) * multiplier >> 7;
        }
        if (flatSaturation != -1) {
            saturation += (flatSaturation - saturation) * multiplier >> 7;
        }
        // The final mask keeps 16 bits, so a hue pushed past 63 by an overshooting multiplier
        // loses its high bits.
        return (hue << 10 | saturation << 7 | lightness) & 65535;
    }

    /**
     * Scales the lightness bits by scale/128 and clamps the result to 2..126, keeping hue and
     * saturation through the 0xff80 mask. For lightness 100: scale 192 gives 150, clamped to 126;
     * scale 64 gives 50; scale 0 gives 0, raised to 2.
     */
    @ObfuscatedName("an")
    static final int clampLightness(int hsl, int scale) {
        int lightness = (hsl & 127) * scale >> 7;
        if (lightness < 2) {
            lightness = 2;
        } else if (lightness > 126) {
            lightness = 126;
        }

        return (hsl & 0xff80) + lightness;
    }
}
