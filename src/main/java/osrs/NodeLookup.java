/*
 * Holds numbered integer ranges, each a start plus a length, and tests whether a value falls
 * inside a chosen one; static helpers resolve an overlay colour to opaque RGB, write a time
 * divided by ten as a clamped unsigned short, and read a widget's flag word from a per-component
 * override or its default.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nm")
public class NodeLookup extends ListNode {

   static long timeOffset;

    @ObfuscatedGetter(
            longValue = -452167066215132521L
    )
    @ObfuscatedName("vc")
    static long sharedValue;
    @ObfuscatedGetter(
            intValue = -2129642777
    )
    @ObfuscatedName("ab")
    public final int minValue;
    @ObfuscatedGetter(
            intValue = -1891020969
    )
    @ObfuscatedName("ay")
    public final int rangeCount;
    @ObfuscatedName("au")
    public final int[] rangeLengths;
    @ObfuscatedName("an")
    public final int[] rangeStarts;

    /**
     * Stores the given arrays as they are, without copying them or checking their lengths against
     * rangeCount.
     */
    NodeLookup(int minValue, int rangeCount, int[] rangeLengths, int[] rangeStarts, int unused) {
        this.minValue = minValue;
        this.rangeCount = rangeCount;
        this.rangeLengths = rangeLengths;
        this.rangeStarts = rangeStarts;
    }

    @ObfuscatedName("zm")
    public boolean contains(int value, int slot) {
        return this.isInRange(value, slot, -1813707489);
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(III)Z",
        garbageValue = "-1813707489"
    )
    public boolean isInRange(int value, int slot, int garbage) {
        // A slot outside rangeStarts yields false rather than an exception, and rangeLengths must
        // be at least as long. Both ends are inclusive, so start 10 and length 5 accept 10 through
        // 15, six values.
        if (slot >= 0 && slot < this.rangeStarts.length) {
            int start = this.rangeStarts[slot];
            return value >= start && value <= start + this.rangeLengths[slot];
        }
        return false;
    }

    @ObfuscatedName("bh")
    public int getMinValue() {
        return this.minValue;
    }

    @ObfuscatedName("ni")
    public int getRangeCount() {
        return this.rangeCount;
    }

    @ObfuscatedName("nj")
    public int[] getRangeLengths() {
        return this.rangeLengths;
    }

    @ObfuscatedName("se")
    public int[] getRangeStarts() {
        return this.rangeStarts;
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(III)I",
        garbageValue = "1579469893"
    )
    static int getOverlayRgb(int id, int defaultColor, int garbage) {
        // A missing definition falls back to the caller's default colour.
        ColorAnimation definition = HealthBarDefinition.getCachedDefinition(id, 1940291784);
        if (definition == null) {
            return defaultColor;
        } else {
            int rgb;
            int hsl;
            // Sources are tried in order: the target HSL when altColor is non-negative, then a
            // texture colour when delay is non-negative, else the base HSL; each is
            // lightness-clamped and mapped through the rasterizer palette.
            if (definition.altColor >= 0) {
                hsl = TextEditor.packHsl(definition.targetHue * -493373983, definition.targetColor * 152259167, definition.targetLightness, 61336381);
                hsl = AbstractRasterizer.clampLightness(hsl, 96);
                rgb = TriangleRasterizer.palette[hsl];
            } else if (definition.delay >= 0) {
                hsl = TriangleRasterizer.textureSource.textureStore.getColor(definition.delay, 1868916204);
                hsl = AbstractRasterizer.clampLightness(hsl, 96);
                rgb = TriangleRasterizer.palette[hsl];
            } else {
                // magenta marks a transparent overlay
                if (definition.baseColor == 16711935) {
                    return defaultColor;
                }
                hsl = TextEditor.packHsl(definition.hue, definition.saturation, definition.lightness, 61336381);
                hsl = AbstractRasterizer.clampLightness(hsl, 96);
                rgb = TriangleRasterizer.palette[hsl];
            }

            // ORs in 0xFF000000 so the returned ARGB value is fully opaque.
            return rgb | -16777216;
        }
    }

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
        signature = "(Lvg;J)V"
    )
    static void writeDecisecs(Buffer3 buffer, long time) {
        // Integer division truncates, so 1234 becomes 123; a negative result becomes 0 and
        // 1,000,000 becomes 100000, which is capped at 65535.
        long value = time / 10L;
        long limit = 0L;
        // clamp to the unsigned short range
        if (value >= 0L) {
            limit = 65535L;
            if (value > 65535L) {
                value = limit;
            }
        } else {
            value = limit;
        }

        buffer.writeShort((int)value, 2059231589);
    }

    @ObfuscatedName("oa")
    @ObfuscatedSignature(
        signature = "(Lnq;I)I",
        garbageValue = "1366257057"
    )
    static int getComponentFlags(Widget2 widget, int garbage) {
        // The key puts groupId in the high 32 bits and componentId in the low bits, so group 3,
        // component 7 gives (3 << 32) + 7.
        IntParamValue override = (IntParamValue) client.nodeList.findNode(widget.componentId + ((long)widget.groupId << 32));
        int flags;
        if (override != null) {
            flags = override.value;
        } else {
            flags = widget.defaultFlags;
        }

        // Bit 21 (2097152) is forced on while highlighting is enabled, whichever source supplied
        // the flags.
        if (client.highlightEnabled) {
            flags |= 2097152;
        }

        return flags;
    }
}
