/*
 * Fills StatSampler.scratchInts with a new 2000-entry color table: 16 gradient steps, then seven
 * bands that each hold one color. clearConnection separately sets MouseHandler.instance to null
 * while holding that instance's lock.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mg")
public class PaletteGenerator {

	@ObfuscatedGetter(intValue = 420863311)
	@ObfuscatedName("cq")
	static int gradientCount;

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
			garbageValue = "1575005448",
			signature = "(I)V"
	)
	static void buildPalette(int unused) {
		// Each call allocates a fresh array, so a reference taken to the previous table still
		// points at the old one.
		StatSampler.scratchInts = new int[2000];

		int colorIndex;
		float saturation = 0.9998999834060669F;
		int hueDegrees = 240;

		// first 16 entries: a gradient of increasing lightness
		for (colorIndex = 0; colorIndex < 16; ++colorIndex) {
			// Entry 0 gets lightness 0.075 at hue 240; entry 15 gets 0.9375 × 0.425 + 0.075 ≈
			// 0.473 at hue 60, because the hue drops by 12 per step.
			float fraction = (float) colorIndex / 16.0F;
			float lightness = fraction * 0.425F + 0.075F;
			StatSampler.scratchInts[colorIndex] = HsvConverter.toRgb((float) hueDegrees / 360.0F, saturation, lightness);
			hueDegrees -= 12;
		}

		hueDegrees = 48;

		// remaining entries: bands that double in length, each with one color
		while (colorIndex < StatSampler.scratchInts.length) {
			// Bands start at 16, 32, 64 and so on, with hues 48, 40, 32, 24, 16, 8 and 0; the last
			// band would end at 2048, so the length check stops it at 2000. Doubling only advances
			// because colorIndex starts at 16, since from 0 bandEnd would stay 0.
			int bandEnd = colorIndex * 2;
			float bandLightness = 0.5F;
			int color = HsvConverter.toRgb((float) hueDegrees / 360.0F, saturation, bandLightness);

			while (colorIndex < bandEnd && colorIndex < StatSampler.scratchInts.length) {
				StatSampler.scratchInts[colorIndex++] = color;
			}

			hueDegrees -= 8;
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
			garbageValue = "-346779613",
			signature = "(I)V"
	)
	public static void clearConnection(int unused) {
		// The null check comes first because synchronizing on null throws NullPointerException;
		// taking the lock makes the clear wait for any code that holds this instance's monitor.
		if (MouseHandler.instance != null) {
			synchronized (MouseHandler.instance) {
				MouseHandler.instance = null;
			}
		}

	}
}
