package osrs;

import java.util.ArrayDeque;

/**
 * The client's side of the game server connection: the cipher keying outgoing opcodes, the
 * packets queued to be written, and the state of the incoming packet being read.
 */
public class ServerConnection {

	/** Keys the opcode of each outgoing packet; null before login. */
	public IsaacCipher isaac;

	/** Packets queued to be written, oldest first. */
	final ArrayDeque<PooledWidget> queue = new ArrayDeque<>();

	/** Bytes queued and not yet written. */
	public int pendingWrites;

	/** The incoming packet buffer. */
	public PacketBuffer buffer = new PacketBuffer(40000);

	/** Kind of the incoming packet being read, and of the three before it. */
	public ValueKind currentPacket;
	public ValueKind lastPacket;
	public ValueKind secondLastPacket;
	public ValueKind thirdLastPacket;

	/** Length of the incoming packet being read. */
	public int packetLength;

	/**
	 * Queues a packet. A packet of variable size gets its length written in front of its payload
	 * first: a byte for kinds of weight -1, a short for weight -2.
	 */
	public final void send(PooledWidget packet, int garbage) {
		PacketBuffer data = packet.targetBuffer;
		if (packet.level == -1 || packet.level == -2) {
			int payload = data.offset - 1 - (packet.level == -1 ? 1 : 2);
			int end = data.offset;
			data.offset = 1;
			if (packet.level == -1) {
				data.writeByte(payload, (byte) 0);
			} else {
				data.writeShort(payload, 0);
			}
			data.offset = end;
		}
		this.queue.addLast(packet);
		this.pendingWrites += data.offset;
	}

	/** Queues a packet ahead of those already waiting. */
	public final void enqueue(PooledWidget packet, int garbage) {
		this.queue.addFirst(packet);
		this.pendingWrites += packet.targetBuffer.offset;
	}

	/** The oldest queued packet, removed from the queue, or null. */
	public final PooledWidget poll() {
		PooledWidget packet = this.queue.pollFirst();
		if (packet != null) {
			this.pendingWrites -= packet.targetBuffer.offset;
		}
		return packet;
	}

	/** Bytes queued and not yet written. */
	public final int size(int garbage) {
		return this.pendingWrites;
	}

	/** Drops every queued packet, returning packets and buffers to their pools. */
	public final void clearQueue(int garbage) {
		PooledWidget packet;
		while ((packet = this.queue.pollFirst()) != null) {
			PacketBuilder.recycle(packet.targetBuffer);
			packet.targetBuffer = null;
			packet.release(0);
		}
		this.pendingWrites = 0;
	}
}
