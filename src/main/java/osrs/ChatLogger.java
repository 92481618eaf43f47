package osrs;

/**
 * The base types values are stored in: INTEGER (id 0, a 4-byte int), LONG (id 1, an 8-byte long)
 * and STRING (id 2, a 0-terminated string). Also holds the chat-message and drag helpers scripts
 * call.
 */
public class ChatLogger implements LevelProvider {

	static final ChatLogger INTEGER = new ChatLogger(0);

	static final ChatLogger LONG = new ChatLogger(1);

	static final ChatLogger STRING = new ChatLogger(2);

	/** Client cycles the dragged widget has been held; reset when a drag starts. */
	static int pendingIndex;

	final int id;

	ChatLogger(int id) {
		this.id = id;
	}

	@Override
	public int getValue(byte garbage) {
		return this.id;
	}

	/** Reads one value of this type. */
	Object decode(Buffer3 buffer, byte garbage) {
		if (this == INTEGER) {
			return buffer.readInt(0);
		} else if (this == LONG) {
			return Buffer3.readLong(buffer, (byte) 0);
		} else {
			return buffer.readString((byte) 0);
		}
	}

	/** A key index from CameraOffsets.keyIndex without its not-tracked-on-press flag (128); -1 stays -1. */
	static int translate(int mapped) {
		return mapped < 0 ? -1 : mapped & ~128;
	}

	/** All the base types, for lookup by id. */
	static ChatLogger[] getType(byte garbage) {
		return new ChatLogger[]{INTEGER, LONG, STRING};
	}

	/** Adds a message to the chat channel of the given type, making the channel when needed. */
	static void addMessage(int type, String name, String message, String sender, int garbage) {
		ChatChannel channel = (ChatChannel) StaticCaches.lookupMap.get(type);
		if (channel == null) {
			channel = new ChatChannel();
			StaticCaches.lookupMap.put(type, channel);
		}

		channel.add(type, name, message, sender);
		client.chatCycle = client.cycle;
	}

	/**
	 * Runs a script event: the script whose id is params[0], stopped after maxOps instructions
	 * (warnOps, when not 0, is the count past which a long run is reported). Events without a script
	 * id, or naming a script that does not exist, do nothing.
	 */
	static void enqueueEvent(ActorEvent event, int maxOps, int warnOps, int garbage) {
		Object[] params = event.params;
		if (params != null && params.length > 0 && params[0] instanceof Integer) {
			ScriptData script = ActorEvent.findScript((Integer) params[0], 0);
			if (script != null) {
				MouseHandler.executeScript(event, script, maxOps, warnOps, 0);
			}
		}
	}
}
