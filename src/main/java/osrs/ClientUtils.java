package osrs;

/** Requests the client sends about the friends chat channel. */
public class ClientUtils {

	/**
	 * Asks the server to kick a player from the friends chat channel, in the variable-size kind
	 * 80: the name as text.
	 */
	static void process(String name, byte garbage) {
		if (name == null || name.isEmpty()) {
			return;
		}
		PooledWidget packet = PacketBuilder.create(ValueKind.type80, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeString(name, 0);
		client.connection.send(packet, 0);
	}
}
