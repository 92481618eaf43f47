/*
 * Pairs a capacity with a BitSet of 128 bits and carries static helpers: one pushes a long onto
 * InputHandler's value array, one lists the seventeen PathChecker channel types in order, and one
 * draws a horizontal pixel span with per-pixel depth, writing it opaque, copying from the next
 * pixel, or alpha-blending it depending on the source's alpha setting.
 */
package osrs;

import java.util.BitSet;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nn")
public class TagTable extends Node2 {

    @ObfuscatedGetter(
            intValue = -830260785
    )
    @ObfuscatedName("ab")
    int capacity;
    @ObfuscatedName("ay")
    BitSet visibleBits;

    TagTable(int capacity) {
        this.capacity = capacity;
        // The BitSet starts at 128 bits whatever the capacity, and BitSet grows if a higher bit is
        // set.
        this.visibleBits = new BitSet(128);
    }

    @ObfuscatedName("aj")
    static final void pushLong(long value) {
        // Post-increment stores at the current count and then advances it, so count ends one past
        // the value just stored.
        InputHandler.values[InputHandler.count++] = value;
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "(S)[Loo;",
            garbageValue = "256"
    )
    public static PathChecker[] getChannelTypes(short garbage) {
        // A new array is built on every call, so callers can change it freely; index i holds
        // CHANNEL_TYPE_i for i from 0 to 16.
        return new PathChecker[]{PathChecker.CHANNEL_TYPE_0, PathChecker.CHANNEL_TYPE_1, PathChecker.CHANNEL_TYPE_2, PathChecker.CHANNEL_TYPE_3, PathChecker.CHANNEL_TYPE_4, PathChecker.CHANNEL_TYPE_5, PathChecker.CHANNEL_TYPE_6, PathChecker.CHANNEL_TYPE_7, PathChecker.CHANNEL_TYPE_8, PathChecker.CHANNEL_TYPE_9, PathChecker.CHANNEL_TYPE_10, PathChecker.CHANNEL_TYPE_11, PathChecker.CHANNEL_TYPE_12, PathChecker.CHANNEL_TYPE_13, PathChecker.CHANNEL_TYPE_14, PathChecker.CHANNEL_TYPE_15, PathChecker.CHANNEL_TYPE_16};
    }

    @ObfuscatedName("qo")
    @ObfuscatedSignature(
            signature = "(Lhl;[IIIIIIFF)V"
    )
    public static void drawRowBlended(ImageSource source, int[] pixels, int bufferOffset, int color, int unused, int start, int end, float depth, float depthStep) {
        if (source == null) {
            source.fillSpan(pixels, bufferOffset, bufferOffset, bufferOffset, bufferOffset, bufferOffset, depth, depth);
        } else {
            int spanLength;
            int blocks;
            // Clipping applies only when enabled: end is cut to clipRight and a negative start
            // rises to 0, so start -5, end 900 and clipRight 640 draw columns 0 to 639.
            if (source.settings.clipEnabled) {
                if (end > source.settings.clipRight) {
                    end = source.settings.clipRight;
                }

                if (start < 0) {
                    start = 0;
                }
            }

            // An empty or reversed span draws nothing; end is exclusive.
            if (start < end) {
                bufferOffset += start;
                spanLength = end - start;
                // pixels are drawn in blocks of four, then the remainder
                blocks = spanLength >> 2;
                // Depth is measured from column 0, so after a start clipped to 0 the first pixel
                // uses depth itself.
                float currentDepth = depth + start * depthStep;
                int remainder;
                // Alpha 0 writes the colour opaquely through writePixel, which receives the shared
                // depth buffer and each pixel's depth.
                if (source.settings.alpha == 0) {
                    while(--blocks >= 0) {
                        source.writePixel(pixels, Rasterizer2D.depthBuffer, bufferOffset++, color, currentDepth);
                        currentDepth += depthStep;
                        source.writePixel(pixels, Rasterizer2D.depthBuffer, bufferOffset++, color, currentDepth);
                        currentDepth += depthStep;
                        source.writePixel(pixels, Rasterizer2D.depthBuffer, bufferOffset++, color, currentDepth);
                        currentDepth += depthStep;
                        source.writePixel(pixels, Rasterizer2D.depthBuffer, bufferOffset++, color, currentDepth);
                        currentDepth += depthStep;
                    }

                    // A span of 11 pixels gives 2 blocks of four and a remainder of 3.
                    remainder = spanLength & 3;

                    while(--remainder >= 0) {
                        source.writePixel(pixels, Rasterizer2D.depthBuffer, bufferOffset++, color, currentDepth);
                        currentDepth += depthStep;
                    }
                } else if (source.settings.alpha == 254) {
                    while(--blocks >= 0) {
                        pixels[bufferOffset] = pixels[bufferOffset + 1];
                        ++bufferOffset;
                        pixels[bufferOffset] = pixels[bufferOffset + 1];
                        ++bufferOffset;
                        pixels[bufferOffset] = pixels[bufferOffset + 1];
                        ++bufferOffset;
                        pixels[bufferOffset] = pixels[bufferOffset + 1];
                        ++bufferOffset;
                    }

                    remainder = spanLength & 3;

                    while(--remainder >= 0) {
                        pixels[bufferOffset] = pixels[bufferOffset + 1];
                        ++bufferOffset;
                    }
                } else {
                    // Any other alpha blends: the colour is pre-scaled by 256 - alpha, masking red
                    // with blue and green alone so products do not spill between channels; alpha
                    // 64 turns 0x804020 into 0x603018.
                    int alpha = source.settings.alpha;
                    int inverseAlpha = 256 - source.settings.alpha;
                    int scaledColor = (inverseAlpha * (color & 16711935) >> 8 & 16711935) + (inverseAlpha * (color & '\uff00') >> 8 & '\uff00');

                    // Counts down blocks of four, then the remainder, returning when both are
                    // done.
                    while(true) {
                        --blocks;
                        if (blocks < 0) {
                            blocks = spanLength & 3;

                            while(true) {
                                --blocks;
                                if (blocks < 0) {
                                    return;
                                }

                                source.blendPixel(pixels, Rasterizer2D.depthBuffer, bufferOffset++, scaledColor, alpha, currentDepth);
                                currentDepth += depthStep;
                            }
                        }

                        source.blendPixel(pixels, Rasterizer2D.depthBuffer, bufferOffset, scaledColor, alpha, currentDepth);
                        ++bufferOffset;
                        currentDepth += depthStep;
                        source.blendPixel(pixels, Rasterizer2D.depthBuffer, bufferOffset, scaledColor, alpha, currentDepth);
                        ++bufferOffset;
                        currentDepth += depthStep;
                        source.blendPixel(pixels, Rasterizer2D.depthBuffer, bufferOffset, scaledColor, alpha, currentDepth);
                        ++bufferOffset;
                        currentDepth += depthStep;
                        source.blendPixel(pixels, Rasterizer2D.depthBuffer, bufferOffset, scaledColor, alpha, currentDepth);
                        ++bufferOffset;
                        currentDepth += depthStep;
                    }
                }

            }
        }
    }
}
