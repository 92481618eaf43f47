package osrs;

/**
 * Makes outgoing packets: a pooled PooledWidget whose buffer starts with the kind's opcode,
 * keyed by the session cipher. Buffers of sent packets come back through recycle.
 */
public class PacketBuilder {

	/** Spare packet buffers, reused by create; null drops them all. */
	static PacketBuffer[] cache = new PacketBuffer[32];

	/** A new packet of the given kind, its opcode already written. */
	public static PooledWidget create(ValueKind kind, IsaacCipher cipher, byte garbage) {
		PooledWidget packet;
		if (PooledWidget.poolSize > 0) {
			packet = PooledWidget.pool[--PooledWidget.poolSize];
			PooledWidget.pool[PooledWidget.poolSize] = null;
		} else {
			packet = new PooledWidget();
		}

		packet.kind = kind;
		packet.level = kind.weight;
		int capacity;
		if (kind.weight == -1) {
			capacity = 260;
		} else if (kind.weight == -2) {
			capacity = 10000;
		} else if (kind.weight <= 18) {
			capacity = 20;
		} else if (kind.weight <= 98) {
			capacity = 100;
		} else {
			capacity = 260;
		}

		packet.targetBuffer = takeBuffer(capacity);
		packet.targetBuffer.setIsaac(cipher);
		packet.targetBuffer.writeByteIsaac(kind.code);
		// Room for the payload length of a variable-size packet; send fills it in.
		if (kind.weight == -1) {
			packet.targetBuffer.writeByte(0, (byte) 0);
		} else if (kind.weight == -2) {
			packet.targetBuffer.writeShort(0, 0);
		}
		packet.slot = 0;
		return packet;
	}

	/** A spare buffer of at least capacity bytes, emptied, or a new one. */
	static PacketBuffer takeBuffer(int capacity) {
		if (cache != null) {
			for (int i = 0; i < cache.length; i++) {
				PacketBuffer buffer = cache[i];
				if (buffer != null && buffer.array.length >= capacity) {
					cache[i] = null;
					buffer.offset = 0;
					return buffer;
				}
			}
		}
		return new PacketBuffer(capacity);
	}

	/** Keeps a buffer no longer in use for a later packet. */
	static void recycle(PacketBuffer buffer) {
		if (cache == null || buffer == null) {
			return;
		}
		for (int i = 0; i < cache.length; i++) {
			if (cache[i] == null) {
				cache[i] = buffer;
				return;
			}
		}
	}
}
