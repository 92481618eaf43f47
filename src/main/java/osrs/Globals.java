package osrs;

/**
 * State shared while a compressed sound's setup is read: the bit reader the headers are read from
 * and the codebooks they declare.
 */
public class Globals {

	/** The reader every header decoder reads from; its data is set before a header is read. */
	static BitReader bitReader = new BitReader();

	/** The codebooks of the sound being set up, by index. */
	static HuffmanFloatTable[] huffmanTables;

	/**
	 * Unpacks a float stored in 32 bits as a 21-bit mantissa, a 10-bit exponent biased by 788 and a
	 * sign in the top bit.
	 */
	static float unpackFloat(int bits) {
		int mantissa = bits & 2097151;
		int sign = bits & Integer.MIN_VALUE;
		int exponent = (bits & 2145386496) >> 21;
		if (sign != 0) {
			mantissa = -mantissa;
		}

		return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}
}
