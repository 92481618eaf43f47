package osrs;

/**
 * Builds the packets scripts send chat with.
 */
public class ScriptWidgetLookup {

	/**
	 * A public chat packet: the chat type byte, the target as an unsigned short (-1 for none) and
	 * then the text as a character count plus its compressed bytes. codec is the chat codec the
	 * text goes through, StringCompression.compressor, which writeCp1252String applies.
	 */
	static PooledWidget createPacket(int type, String text, StringCompression codec, int target, short garbage) {
		PooledWidget packet = PacketBuilder.create(ValueKind.type2, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeByte(type, (byte) 0);
		packet.targetBuffer.writeShort(target & 65535, 0);
		StatSampler.writeCp1252String(packet.targetBuffer, text, 0);
		return packet;
	}
}
