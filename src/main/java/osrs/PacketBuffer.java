package osrs;

/**
 * A buffer for server packets that can also be read bit by bit. Bit access starts at the current
 * byte offset (enterBitAccess) and is left with endBits, which moves the byte offset past the last
 * byte touched. Bits are read most significant first.
 */
public class PacketBuffer extends Buffer3 {

	static final int[] BIT_MASKS = new int[33];

	static {
		for (int i = 1; i < 33; ++i) {
			BIT_MASKS[i] = i == 32 ? -1 : (1 << i) - 1;
		}
	}

	/** Position in bits while bit access is on. */
	int bitIndex;

	public PacketBuffer(int size) {
		super(size);
	}

	/** Keys opcodes written and read through the buffer; null for plain opcodes. */
	IsaacCipher isaac;

	public void setIsaac(IsaacCipher isaac) {
		this.isaac = isaac;
	}

	/** Writes an opcode, offset by the next cipher value when there is a cipher. */
	public void writeByteIsaac(int opcode) {
		int key = this.isaac != null ? this.isaac.nextInt() : 0;
		this.array[this.offset++] = (byte) (opcode + key);
	}

	/** Reads an opcode written with writeByteIsaac. */
	public int readByteIsaac() {
		int key = this.isaac != null ? this.isaac.nextInt() : 0;
		return this.array[this.offset++] - key & 255;
	}

	/** Starts bit access at the buffer's current byte offset. */
	public static void enterBitAccess(PacketBuffer buffer, int garbage) {
		buffer.bitIndex = buffer.offset * 8;
	}

	/** Reads count bits (0 to 32) as an unsigned value; 32 bits may come back negative. */
	public int readBits(int count, int garbage) {
		int byteIndex = this.bitIndex >> 3;
		int bitOffset = 8 - (this.bitIndex & 7);
		int value = 0;

		for (this.bitIndex += count; count > bitOffset; bitOffset = 8) {
			value += (this.array[byteIndex++] & BIT_MASKS[bitOffset]) << count - bitOffset;
			count -= bitOffset;
		}

		if (count == bitOffset) {
			value += this.array[byteIndex] & BIT_MASKS[bitOffset];
		} else {
			value += this.array[byteIndex] >> bitOffset - count & BIT_MASKS[count];
		}

		return value;
	}

	/** Ends bit access: the byte offset moves to the first byte not yet touched. */
	public void endBits(int garbage) {
		this.offset = (this.bitIndex + 7) / 8;
	}

	/** Same as endBits. */
	public void exitBitAccess(int garbage) {
		this.endBits(garbage);
	}

	/** Bits left to read in bit access, for a packet of the given length in bytes. */
	public int remainingBits(int packetSize, int garbage) {
		return packetSize * 8 - this.bitIndex;
	}

	/** Bits left from the byte offset to the end of a packet of the given length in bytes. */
	public int bitsRemaining(int packetSize, int garbage) {
		return (packetSize - this.offset) * 8;
	}
}
