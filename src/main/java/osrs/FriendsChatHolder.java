package osrs;

/** Holds the friends chat channel the player is in, or null when in none. */
public class FriendsChatHolder {

	public static FriendsChatList current;

	/** Set when a settings value changes, so the settings are saved again. */
	public static boolean stateChanged;

	/**
	 * Tells the server that option (1 to 10) of a component was picked: the component's packed
	 * id, its child index and the item it holds. opBase names what the option acts on; the
	 * server is not told it. Nothing is sent before login.
	 */
	static void handleAction(int option, int widgetId, int childIndex, int itemId, String opBase, byte garbage) {
		if (client.connection == null || client.connection.isaac == null) {
			return;
		}

		PooledWidget packet = PacketBuilder.create(ValueKind.widgetOption, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeInt(widgetId, (byte) 0);
		packet.targetBuffer.writeShort(childIndex, 0);
		packet.targetBuffer.writeShort(itemId, 0);
		packet.targetBuffer.writeByte(option, (byte) 0);
		client.connection.send(packet, 0);
	}
}
