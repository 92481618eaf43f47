package osrs;

/**
 * The prefix code chat text is sent in: each of the 256 byte values has a code of 1 to 32 bits
 * (length 0: the value cannot be sent), assigned from the code lengths in value order so that no
 * code is a prefix of another. compress packs the codes most significant bit first.
 */
public class StringCompression {

	/** The codec chat text is compressed with; made from the cache's table when it is opened. */
	static StringCompression compressor;

	/** Code length of each byte value. */
	final byte[] lengths;

	/** Code of each byte value, left-aligned in 32 bits. */
	final int[] codes;

	StringCompression(byte[] lengths) {
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		// nextCodes[n] is the next free code of length n, left-aligned.
		int[] nextCodes = new int[33];

		for (int value = 0; value < lengths.length; ++value) {
			int length = lengths[value];
			if (length == 0) {
				continue;
			}

			int bit = 1 << 32 - length;
			int code = nextCodes[length];
			this.codes[value] = code;
			int next;
			if ((code & bit) == 0) {
				next = code | bit;

				for (int shorter = length - 1; shorter >= 1; --shorter) {
					int shorterCode = nextCodes[shorter];
					if (shorterCode != code) {
						break;
					}

					int shorterBit = 1 << 32 - shorter;
					if ((shorterCode & shorterBit) != 0) {
						nextCodes[shorter] = nextCodes[shorter - 1];
						break;
					}

					nextCodes[shorter] = shorterCode | shorterBit;
				}
			} else {
				next = nextCodes[length - 1];
			}

			nextCodes[length] = next;

			for (int longer = length + 1; longer <= 32; ++longer) {
				if (nextCodes[longer] == code) {
					nextCodes[longer] = next;
				}
			}
		}
	}

	/**
	 * Writes the codes of src[srcOffset .. srcOffset + length - 1] into dest from destOffset and
	 * returns how many bytes they take (the last one padded with 0 bits).
	 */
	int compress(byte[] src, int srcOffset, int length, byte[] dest, int destOffset, int garbage) {
		long bitPosition = (long) destOffset << 3;

		for (int index = srcOffset; index < srcOffset + length; ++index) {
			int value = src[index] & 255;
			int code = this.codes[value];
			int codeLength = this.lengths[value];

			for (int bit = 0; bit < codeLength; ++bit) {
				int byteIndex = (int) (bitPosition >> 3);
				if ((bitPosition & 7L) == 0L) {
					dest[byteIndex] = 0;
				}

				if ((code << bit & Integer.MIN_VALUE) != 0) {
					dest[byteIndex] = (byte) (dest[byteIndex] | 128 >>> (int) (bitPosition & 7L));
				}

				++bitPosition;
			}
		}

		return (int) ((bitPosition + 7L >> 3) - (long) destOffset);
	}
}
