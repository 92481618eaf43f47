package osrs;

/**
 * Puts online chat players (world above 0) before offline ones. Reversed when built with true; ties go to the next comparator.
 */
public class RenderUtils extends AbstractSortable {

	/** The camera pitch, 128 (level) to 383 (steepest). */
	public static int cameraPitch = 128;

	final boolean reversed;

	public RenderUtils(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(ChatPlayerEntry first, ChatPlayerEntry second) {
		return this.order(Boolean.compare(second.world > 0, first.world > 0), this.reversed, first, second);
	}

	/**
	 * Sets the timings of the next song switch: the steps waited before the fade-out and the steps
	 * it takes, then the same for the fade-in.
	 */
	public static void layout(int fadeOutDelay, int fadeOutSteps, int fadeInDelay, int fadeInSteps, byte garbage) {
		PendingList.fadeOutDelay = fadeOutDelay;
		PendingList.fadeOutSteps = fadeOutSteps;
		PendingList.fadeInDelay = fadeInDelay;
		PendingList.fadeInSteps = fadeInSteps;
	}

	/**
	 * Asks the server to join the friends chat channel of the named player, or with an empty name
	 * to leave the channel, in the variable-size kind 79: the name as text.
	 */
	static void setTitle(String name, byte garbage) {
		PooledWidget packet = PacketBuilder.create(ValueKind.type79, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeString(name == null ? "" : name, 0);
		client.connection.send(packet, 0);
	}

	/**
	 * Asks the server to give a friend a rank in the player's friends chat channel, in the
	 * variable-size kind 81: the rank as a byte, then the name as text.
	 */
	static void setValue(String name, int rank, int garbage) {
		if (name == null || name.isEmpty()) {
			return;
		}
		PooledWidget packet = PacketBuilder.create(ValueKind.type81, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeByte(rank, (byte) 0);
		packet.targetBuffer.writeString(name, 0);
		client.connection.send(packet, 0);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second);
	}
}
