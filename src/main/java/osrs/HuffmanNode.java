package osrs;

/** Bit-width helpers for the sound decoders. */
public class HuffmanNode {

	/** The number of bits needed to write value: 0 for 0, 1 for 1, 2 for 2 and 3, and so on. */
	static int bitLength(int value, byte garbage) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
