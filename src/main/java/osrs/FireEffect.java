/*
 * Draws an animated fire by moving a 128-column by 256-row grid of heat values upward each tick.
 * draw works out the ticks since the last call and passes them to advance, then calls render.
 * advance scrolls the grid, cools it using a smoothed random heat map, adds fresh hot rows and
 * sparks, and box-blurs the result. render picks a palette, blending the base palette with a burst
 * or fade palette while those timers run, and blitFire blends each heat value as a palette colour
 * onto the canvas, shifting each row sideways by a sine-driven offset. buildPalettes allocates the
 * buffers and builds the palettes; release drops them so the next draw rebuilds them.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dk")
public class FireEffect {
    /**
     * advance picks a random index from 0 to 11, so at least twelve masks are needed.
     */
    @ObfuscatedName("ab")
    @ObfuscatedSignature(signature = "[Lvb;")
    Mask[] masks;
    @ObfuscatedName("dm")
    @ObfuscatedSignature(signature = "Lvb;")
    static Mask flameMask;
    /**
     * Heat values from 0 to 255, stored row-major at row*128+column; blitFire uses each one as
     * both a palette index and a blend weight.
     */
    @ObfuscatedName("aw")
    int[] intensity;
    /**
     * The palette blitFire reads; render rebuilds it on every draw.
     */
    @ObfuscatedName("ae")
    int[] palette;
    /**
     * Base palette, copied into palette whenever neither timer is running.
     */
    @ObfuscatedName("ad")
    int[] heatSource;
    /**
     * Scratch grid that reseedFlames swaps with heatMap on each smoothing pass.
     */
    @ObfuscatedName("ah")
    int[] blurBuffer;
    @ObfuscatedName("al")
    int[] fadePalette;
    @ObfuscatedName("aq")
    int[] burstPalette;
    /**
     * Smoothed random cooling amounts. advance indexes it with a length-1 mask, so its length must
     * stay a power of two.
     */
    @ObfuscatedName("aa")
    int[] heatMap;
    /**
     * Holds the horizontal blur pass before the vertical pass writes back into intensity.
     */
    @ObfuscatedName("af")
    int[] blurTemp;
    @ObfuscatedName("ac")
    @ObfuscatedGetter(intValue = 1298611011)
    int sinePhase = 0;
    @ObfuscatedName("ag")
    @ObfuscatedGetter(intValue = 712051009)
    int scrollOffset = 0;
    @ObfuscatedName("aj")
    @ObfuscatedGetter(intValue = 777080585)
    int burstTimer = 0;
    /**
     * Per-row sideways offset in pixels; blitFire shifts each row by it, and advance scrolls it
     * along with the grid.
     */
    @ObfuscatedName("am")
    int[] coolingCurve = new int[256];
    @ObfuscatedName("ar")
    @ObfuscatedGetter(intValue = -289025307)
    int lastTime = 0;
    @ObfuscatedName("as")
    @ObfuscatedGetter(intValue = -1982625439)
    int fadeTimer = 0;
    @ObfuscatedName("av")
    @ObfuscatedGetter(intValue = 746470351)
    int pendingSparks = 0;
    /**
     * When false, draw does nothing.
     */
    @ObfuscatedName("rf")
    public static boolean drawEnabled = true;
    @ObfuscatedName("ea")
    @ObfuscatedSignature(signature = "Loj;")
    static ActiveTask pixelSurface;

    @ObfuscatedSignature(signature = "([Lvb;)V")
    FireEffect(Mask[] masks) {
        this.masks = masks;
        buildPalettes(this, (byte) -9);
    }

    @ObfuscatedName("ab")
    void init(byte mode) {
        this.coolingCurve = new int[256];
        int i;
        for (i = 0; i < 64; ++i) {
            this.palette[i] = i * 262144;
        }

        for (i = 0; i < 64; ++i) {
            this.blurTemp[i + 64] = 1024 * i + 16711680;
        }

        for (i = 0; i < 64; ++i) {
            if (mode == 4) {
                return;
            }

            this.heatMap[i + 128] = 16776960 + i * 4;
        }

        for (i = 0; i < 64; ++i) {
            this.fadePalette[i + 192] = 16777215;
        }

        this.burstPalette = new int[256];

        for (i = 0; i < 64; ++i) {
            this.burstPalette[i] = i * 1024;
        }

        for (i = 0; i < 64; ++i) {
            if (mode == 4) {
                return;
            }

            this.coolingCurve[i + 64] = 65280 + i * 4;
        }

        for (i = 0; i < 64; ++i) {
            this.blurBuffer[i + 128] = i * 262144 + 65535;
        }

        for (i = 0; i < 64; ++i) {
            this.blurTemp[i + 192] = 16777215;
        }

        this.heatMap = new int[256];

        for (i = 0; i < 64; ++i) {
            this.intensity[i] = i * 4;
        }

        for (i = 0; i < 64; ++i) {
            this.fadePalette[i + 64] = i * 262144 + 255;
        }

        for (i = 0; i < 64; ++i) {
            this.burstPalette[i + 128] = i * 1024 + 16711935;
        }

        for (i = 0; i < 64; ++i) {
            this.blurBuffer[i + 192] = 16777215;
        }

        this.burstTimer = 0;
        this.coolingCurve = new int[32768];
        this.blurBuffer = new int[32768];
        reseedFlames(this, null, -2080427534);
        this.heatMap = new int[32768];
        this.heatSource = new int[32768];
    }

    @ObfuscatedName("ac")
    @ObfuscatedSignature(garbageValue = "105", signature = "(IB)V")
    final void blitFire(int xOffset, byte unused) {
        int rowStart = 0;

        for (int row = 1; row < 255; ++row) {
            // Top rows get almost the full offset and bottom rows almost none; row 128 with offset
            // 20 moves 128*20/256 = 10 pixels.
            int x = (256 - row) * this.coolingCurve[row] / 256 + xOffset;
            int start;
            // A row pushed past the left edge skips its first columns instead of drawing
            // off-canvas.
            if (x < 0) {
                start = -x;
                x = 0;
            } else {
                start = 0;
            }

            int end;
            // Clips the right edge so only as many columns are drawn as fit in the canvas width.
            if (x + 128 >= Canvas2D.target.width) {
                end = Canvas2D.target.width - x;
            } else {
                end = 128;
            }

            int pixel = x + (row + 8) * Canvas2D.target.width;
            // rowStart points at the start of the current grid row; start skips the columns
            // clipped on the left.
            int source = rowStart + start;

            for (int column = start; column < end; ++column) {
                int heat = this.intensity[source++];
                // Pixels are also checked against the rasterizer clip bounds on x, and zero heat
                // is skipped entirely.
                int screenX = pixel % Rasterizer2D.width;
                if (heat != 0 && screenX >= Rasterizer2D.clipMinX && screenX < Rasterizer2D.clipMaxX) {
                    int inverse = 256 - heat;
                    int color = this.palette[heat];
                    int background = Canvas2D.target.pixels[pixel];
                    // alpha blend the flame colour over the background, weighted by heat
                    Canvas2D.target.pixels[pixel] =
                            (~0xff00ff & (background & 0xff00ff) * inverse + (0xff00ff & color) * heat)
                                    + (heat * (color & 0xff00) + inverse * (background & 0xff00) & 0xff0000) >> 8
                                    | 0xff000000;
                    ++pixel;
                } else {
                    ++pixel;
                }
            }

            // Adds the clipped right columns back in, so rowStart always moves on by exactly 128.
            rowStart = source + (128 - end);
        }

    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(signature = "(Lvb;I)V")
    final void seedHeat(Mask mask, int check) {
        int pass;
        int row;
        int column;
        int cell;
        for (int i = 0; i < this.heatSource.length; ++i) {
            this.heatMap[i] = 0;
        }

        for (pass = 0; pass < 5000; ++pass) {
            cell = (int) (Math.random() * 128.0D * 256.0D);
            this.heatSource[cell] = (int) (Math.random() * 256.0D);
        }

        for (pass = 0; pass < 20; ++pass) {
            for (row = 1; row < 255; ++row) {
                for (column = 1; column < 127; ++column) {
                    cell = (row << 7) + column;
                    this.palette[cell] = (this.burstPalette[cell + 1] + this.burstPalette[cell + 128]
                            + this.heatMap[cell - 128] + this.coolingCurve[cell - 1]) / 4;
                }
            }

            this.intensity = this.blurBuffer;
        }

        if (mask != null) {
            int bit = 0;

            for (row = 0; row < mask.height; ++row) {
                for (column = 0; column < mask.width; ++column) {
                    if (check != -2080427534) {
                        return;
                    }

                    if (mask.pixels[bit++] != 0) {
                        int x = mask.xOffset + column + 16;
                        int y = mask.yOffset + row + 16;
                        cell = x + (y << 7);
                        this.heatSource[cell] = 0;
                    }
                }
            }
        }

    }

    @ObfuscatedName("am")
    @ObfuscatedSignature(garbageValue = "-10510", signature = "(I[IS)V")
    final void blendPalette(int timer, int[] target, short unused) {
        int length = this.palette.length;

        for (int i = 0; i < length; ++i) {
            if (timer > 768) {
                this.palette[i] = blendColors(this.heatSource[i], target[i], 1024 - timer, (byte) -84);
            } else if (timer > 256) {
                this.palette[i] = target[i];
            } else {
                this.palette[i] = blendColors(target[i], this.heatSource[i], 256 - timer, (byte) -26);
            }
        }

    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(garbageValue = "-532716554", signature = "(III)V")
    void draw(int x, int time, int unused) {
        if (drawEnabled) {
            try {
                // After release, intensity is null, so the buffers are rebuilt here.
                if (this.intensity == null) {
                    buildPalettes(this, (byte) -6);
                }

                // On the first call elapsed is 0, so nothing advances.
                if (this.lastTime == 0) {
                    this.lastTime = time;
                }

                int elapsed = time - this.lastTime;
                // A gap of 256 or more counts as no progress; advance needs fewer than 256 ticks,
                // because it keeps 256 - ticks rows.
                if (elapsed >= 256) {
                    elapsed = 0;
                }

                this.lastTime = time;
                // Zero or negative elapsed skips advance, which also keeps the 2000 / ticks
                // division away from zero.
                if (elapsed > 0) {
                    this.advance(elapsed, (byte) 58);
                }

                this.render(x, (byte) -10);
            } catch (Exception e) {
                client.logger.debug("failed drawing fire", e);
            }
        }
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(garbageValue = "-10", signature = "(IB)V")
    final void render(int x, byte unused) {
        int burst = this.burstTimer;
        int fade = this.fadeTimer;
        int length = this.palette.length;
        // A running burst wins over a running fade.
        if (burst > 0) {
            this.blendPalette(burst, this.burstPalette, (short) -10510);
        } else if (fade > 0) {
            this.blendPalette(fade, this.fadePalette, (short) -7738);
        } else {
            for (int i = 0; i < length; ++i) {
                this.palette[i] = this.heatSource[i];
            }
        }

        this.blitFire(x, (byte) 105);
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(garbageValue = "58", signature = "(IB)V")
    final void advance(int ticks, byte unused) {
        // Once the offset passes the end of heatMap it wraps and a new heat map is made with a
        // random mask cut out.
        this.scrollOffset += ticks * 128;
        if (this.scrollOffset > this.heatMap.length) {
            this.scrollOffset -= this.heatMap.length;
            int maskIndex = (int) (Math.random() * 12.0D);
            reseedFlames(this, this.masks[maskIndex], -2080427534);
        }

        int keptRows = 256 - ticks;

        // scroll the flames up and cool them with the heat map
        for (int i = 0; i < 128 * keptRows; ++i) {
            // Row r takes the value from row r+ticks, so the flames rise by ticks rows. Cooling is
            // heatMap*ticks/6, clamped at 0; a map value of 120 with 2 ticks takes off 40.
            int value = this.intensity[i + ticks * 128];
            value -= this.heatMap[this.scrollOffset + i & this.heatMap.length - 1] * ticks / 6;
            if (value < 0) {
                value = 0;
            }

            this.intensity[i] = value;
        }

        // About half the cells in columns 11 to 117 of each new bottom row start at 255; all other
        // cells are 0.
        for (int row = keptRows; row < 256; ++row) {
            for (int column = 0; column < 128; ++column) {
                if ((int) (Math.random() * 100.0D) < 50 && column > 10 && column < 118) {
                    this.intensity[row * 128 + column] = 255;
                } else {
                    this.intensity[column + row * 128] = 0;
                }
            }
        }

        if (this.burstTimer > 0) {
            this.burstTimer -= ticks * 4;
        }

        if (this.fadeTimer > 0) {
            this.fadeTimer -= ticks * 4;
        }

        // A new event can only start when both timers are exactly 0.
        if (this.burstTimer == 0 && this.fadeTimer == 0) {
            // The roll lies in [0, 2000/ticks); 0 starts a burst and 1 a fade, so each has a 1 in
            // 2000 chance per call at one tick.
            int roll = (int) (Math.random() * (double) (2000 / ticks));
            if (roll == 0) {
                this.burstTimer = 1024;
            }

            if (roll == 1) {
                this.fadeTimer = 1024;
            }
        }

        // The offsets move with the rows, so each row keeps its sway as it rises.
        for (int i = 0; i < keptRows; ++i) {
            this.coolingCurve[i] = this.coolingCurve[i + ticks];
        }

        for (; keptRows < 256; ++keptRows) {
            // Adds three sines with slightly different periods, giving an offset of at most 42
            // pixels either way.
            this.coolingCurve[keptRows] = (int) (
                    16.0D * Math.sin((double) this.sinePhase / 14.0D) + 14.0D * Math.sin((double) this.sinePhase / 15.0D) +
                            12.0D * Math.sin((double) this.sinePhase / 16.0D));
            ++this.sinePhase;
        }

        this.pendingSparks += ticks;
        // The blur radius is about half the step, with rounding alternating on client.cycle parity.
        // With ticks 1 the radius is 0 or 1.
        int radius = (ticks + (client.cycle & 1)) / 2;
        if (radius > 0) {
            // Adds 100 sparks of heat 192 per saved tick, at random cells in columns 2 to 125 of
            // the lower half.
            for (int i = 0; i < this.pendingSparks * 100; ++i) {
                int sparkX = (int) (Math.random() * 124.0D) + 2;
                int sparkY = (int) (Math.random() * 128.0D) + 128;
                this.intensity[sparkX + (sparkY << 7)] = 192;
            }

            this.pendingSparks = 0;

            // horizontal box blur into blurTemp
            int line;
            for (line = 0; line < 256; ++line) {
                int rowOffset = line * 128;
                int sum = 0;

                // Running sum over a window of 2*radius+1. Cells past the edge count as zero but
                // the divisor stays the same, so edges darken; with radius 1, column 0 gets
                // (v0+v1)/3.
                for (int column = -radius; column < 128; ++column) {
                    if (radius + column < 128) {
                        sum += this.intensity[rowOffset + (radius + column)];
                    }

                    if (column - (radius + 1) >= 0) {
                        sum -= this.intensity[column + rowOffset - (radius + 1)];
                    }

                    if (column >= 0) {
                        this.blurTemp[column + rowOffset] = sum / (radius * 2 + 1);
                    }
                }
            }

            // vertical box blur back into intensity
            for (line = 0; line < 128; ++line) {
                int sum = 0;

                // Same running sum down each column, reading the horizontal result and writing
                // back into intensity.
                for (int row = -radius; row < 256; ++row) {
                    int rowOffset = row * 128;
                    if (radius + row < 256) {
                        sum += this.blurTemp[line + rowOffset + radius * 128];
                    }

                    if (row - (radius + 1) >= 0) {
                        sum -= this.blurTemp[line + rowOffset - 128 * (radius + 1)];
                    }

                    if (row >= 0) {
                        this.intensity[rowOffset + line] = sum / (radius * 2 + 1);
                    }
                }
            }
        }

    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(garbageValue = "0", signature = "(B)V")
    void release(byte unused) {
        this.heatSource = null;
        this.burstPalette = null;
        this.fadePalette = null;
        this.palette = null;
        this.heatMap = null;
        this.blurBuffer = null;
        this.intensity = null;
        this.blurTemp = null;
        this.scrollOffset = 0;
        this.pendingSparks = 0;
    }

    @ObfuscatedName("za")
    @ObfuscatedSignature(signature = "(Ldk;Lvb;I)V")
    public static void reseedFlames(FireEffect effect, Mask mask, int check) {
        if (effect == null) {
            effect.seedHeat(mask, check);
        }

        int pass;
        int row;
        // Clears the map, then sets 5000 random cells to random values from 0 to 255.
        for (int i = 0; i < effect.heatMap.length; ++i) {
            effect.heatMap[i] = 0;
        }

        for (pass = 0; pass < 5000; ++pass) {
            row = (int) (Math.random() * 128.0D * 256.0D);
            effect.heatMap[row] = (int) (Math.random() * 256.0D);
        }

        // smooth the random heat points, swapping buffers each pass
        for (pass = 0; pass < 20; ++pass) {
            // Only interior cells are smoothed; each becomes the average of its four neighbours,
            // not counting itself, and border cells are never written.
            for (row = 1; row < 255; ++row) {
                for (int column = 1; column < 127; ++column) {
                    int cell = column + (row << 7);
                    int right = effect.heatMap[cell + 1];
                    int up = effect.heatMap[cell - 128];
                    int down = effect.heatMap[cell + 128];
                    int left = effect.heatMap[cell - 1];
                    effect.blurBuffer[cell] = (right + up + down + left) / 4;
                }
            }

            // Swapping lets each pass read the previous result without allocating a new array.
            int[] previous = effect.heatMap;
            effect.heatMap = effect.blurBuffer;
            effect.blurBuffer = previous;
        }

        // Cells covered by nonzero mask pixels get no cooling, with the mask placed 16 cells in
        // from the top-left of the grid.
        if (mask != null) {
            int bit = 0;

            for (row = 0; row < mask.height; ++row) {
                for (int column = 0; column < mask.width; ++column) {
                    if (check != -2080427534) {
                        return;
                    }

                    if (mask.pixels[bit++] != 0) {
                        int cell = mask.xOffset + column + 16;
                        cell += (mask.yOffset + row + 16) * 128;
                        effect.heatMap[cell] = 0;
                    }
                }
            }
        }

    }

    @ObfuscatedName("ax")
    @ObfuscatedSignature(garbageValue = "-84", signature = "(IIIB)I")
    final int blendColors(int from, int to, int weight, byte unused) {
        int inverse = 256 - weight;
        return ((from & 16711935) * inverse + weight * (to & 16711935) & -16711936) + (
                (from & '\uff00') * inverse + (to & '\uff00') * weight & 16711680) >> 8;
    }

    @ObfuscatedName("ny")
    @ObfuscatedSignature(signature = "(Ldk;B)V")
    public static void buildPalettes(FireEffect effect, byte mode) {
        if (effect == null) {
            effect.init(mode);
        }

        effect.heatSource = new int[256];

        int i;
        for (i = 0; i < 64; ++i) {
            effect.heatSource[i] = i * 262144;
        }

        for (i = 0; i < 64; ++i) {
            effect.heatSource[i + 64] = 1024 * i + 16711680;
        }

        for (i = 0; i < 64; ++i) {
            if (mode == 4) {
                return;
            }

            effect.heatSource[i + 128] = 16776960 + i * 4;
        }

        for (i = 0; i < 64; ++i) {
            effect.heatSource[i + 192] = 16777215;
        }

        effect.burstPalette = new int[256];

        for (i = 0; i < 64; ++i) {
            effect.burstPalette[i] = i * 1024;
        }

        for (i = 0; i < 64; ++i) {
            if (mode == 4) {
                return;
            }

            effect.burstPalette[i + 64] = 65280 + i * 4;
        }

        for (i = 0; i < 64; ++i) {
            effect.burstPalette[i + 128] = i * 262144 + 65535;
        }

        for (i = 0; i < 64; ++i) {
            effect.burstPalette[i + 192] = 16777215;
        }

        effect.fadePalette = new int[256];

        for (i = 0; i < 64; ++i) {
            effect.fadePalette[i] = i * 4;
        }

        for (i = 0; i < 64; ++i) {
            effect.fadePalette[i + 64] = i * 262144 + 255;
        }

        for (i = 0; i < 64; ++i) {
            effect.fadePalette[i + 128] = 1024 * i + 16711935;
        }

        for (i = 0; i < 64; ++i) {
            effect.fadePalette[i + 192] = 16777215;
        }

        effect.palette = new int[256];
        effect.scrollOffset = 0;
        effect.heatMap = new int[32768];
        effect.blurBuffer = new int[32768];
        reseedFlames(effect, null, -2080427534);
        effect.intensity = new int[32768];
        effect.blurTemp = new int[32768];
    }
}
