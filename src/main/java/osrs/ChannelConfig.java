/*
 * Reads a channel layout from the shared Globals.bitReader when it is constructed. The layout is a
 * channel count, an optional shared 4-bit value, and one value and one weight for each channel.
 * Bit fields it does not keep are read and discarded.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("by")
public class ChannelConfig {
	@ObfuscatedName("ab")
	int channelCount;

	@ObfuscatedName("ay")
	int sharedValue;

	@ObfuscatedName("an")
	int[] values;

	@ObfuscatedName("au")
	int[] weights;

	ChannelConfig() {
		BitReader reader = Globals.bitReader;
		reader.readBits(16, (short) 6831);
		// A set flag bit means a 4-bit field plus one follows, so a field of 0..15 gives 1..16
		// channels; a clear flag gives one channel.
		channelCount = reader.readBit(-630377872) != 0 ? reader.readBits(4, (short) 11669) + 1 : 1;
		if (reader.readBit(-1662357967) != 0) {
			reader.readBits(8, (short) -3954);
		}

		reader.readBits(2, (short) -17633);
		if (channelCount > 1) {
			sharedValue = reader.readBits(4, (short) 1521);
		}

		values = new int[channelCount];
		weights = new int[channelCount];

		for (int i = 0; i < channelCount; ++i) {
			reader.readBits(8, (short) 11147);
			values[i] = reader.readBits(8, (short) -20962);
			weights[i] = reader.readBits(8, (short) 23304);
		}
	}
}
