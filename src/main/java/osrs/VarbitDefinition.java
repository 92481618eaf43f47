package osrs;

/**
 * A varbit: the bits low to high (inclusive) of the varp at index. Decoded from opcodes, 0 ending
 * the record: 1 index (unsigned short), low bit and high bit (unsigned bytes).
 */
public class VarbitDefinition extends ListNode {

	/** Definitions loaded so far, by id. */
	static LinkedCache cache = new LinkedCache(64);

	/** The archive definitions are read from (group 14). */
	static Archive archive;

	int index;
	int low;
	int high;

	VarbitDefinition() {
	}

	void decode(Buffer3 buffer, int garbage) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.index = buffer.readUnsignedShort(0);
				this.low = Buffer3.readUnsignedByte(buffer, 0);
				this.high = Buffer3.readUnsignedByte(buffer, 0);
			}
		}
	}
}
