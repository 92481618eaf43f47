/*
 * Steps a counter from 0 up to max and keeps an eased value for it. The value is recomputed
 * through Interpolation.interpolate with the chosen curve type at construction and on each step.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tf")
public abstract class ProgressCounter {
	@ObfuscatedName("ad")
	double value = 0.0;

	@ObfuscatedGetter(intValue = 1128149071)
	@ObfuscatedName("aq")
	int type = 0;

	@ObfuscatedGetter(intValue = -1774109329)
	@ObfuscatedName("ac")
	int max;

	@ObfuscatedGetter(intValue = -1395718219)
	@ObfuscatedName("ae")
	int counter;

	ProgressCounter(int max, int type) {
		this.max = max;
		counter = 0;
		// Types outside 0..27 fall back to 0.
		if (type < 0 || type > 27) {
			type = 0;
		}

		this.type = type;
		value = Interpolation.interpolate(0, max, type, -699074682);
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(garbageValue = "1959507309", signature = "(I)V")
	public void advance(int i) {
		// Once counter reaches max, further calls change nothing; with max 0 or below, the value
		// stays at its starting point.
		if (counter < max) {
			++counter;
			value = Interpolation.interpolate(counter, max, type, -2083473445);
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(garbageValue = "29", signature = "(B)D")
	double getValue(byte b) {
		return value;
	}

	@ObfuscatedName("am")
	public static int unpackHigh(long id) {
		// Drops the low 17 bits and keeps the next 32, that is, bits 17 to 48. For example, id 3L
		// << 17 gives 3.
		return (int) (id >>> 17 & 4294967295L);
	}
}
