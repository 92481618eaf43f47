package osrs;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A list of int values decoded from a byte source: an unsigned short count, then that many
 * big-endian ints. find looks a value up by its index.
 */
public class ValueReader implements ObjectList {

	int[] values;

	public ValueReader(ByteSource source) {
		byte[] data = source.getBytes();
		if (data == null || data.length < 2) {
			this.values = new int[0];
		} else {
			Buffer3 buffer = new Buffer3(data);
			int count = buffer.readUnsignedShort(0);
			this.values = new int[count];
			for (int i = 0; i < count; i++) {
				this.values[i] = buffer.readInt(0);
			}
		}
	}

	@Override
	public void set(int index, Object value, byte garbage) {
		if (index >= this.values.length) {
			this.values = Arrays.copyOf(this.values, index + 1);
		}
		this.values[index] = (Integer) value;
	}

	/** The value at index key, or -1 when there is none. */
	@Override
	public int find(int key, int garbage) {
		return key >= 0 && key < this.values.length ? this.values[key] : -1;
	}

	@Override
	public Iterator iterator() {
		return Arrays.stream(this.values).iterator();
	}
}
