package osrs;

/**
 * An inventory definition: how many slots it has (value). Decoded from opcodes, 0 ending the
 * record: 2 the size (unsigned short).
 */
public class InventoryType extends ListNode {

	public int value;

	void decode(Buffer3 buffer) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 2) {
				this.value = buffer.readUnsignedShort(0);
			}
		}
	}
}
