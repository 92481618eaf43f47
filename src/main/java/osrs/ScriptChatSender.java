package osrs;

/**
 * Sends chat on a script's behalf.
 */
public class ScriptChatSender {

	/** Sends the text as ordinary public chat (type 0, no target). */
	static void send(String text, byte garbage) {
		client.connection.send(ScriptWidgetLookup.createPacket(0, text, StringCompression.compressor, -1, (short) 0), 0);
	}
}
