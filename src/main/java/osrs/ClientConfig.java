package osrs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A reflection check the server asked for: count checks of a kind each (0 to 2 read or write a
 * field, 3 and 4 call a method), with the fields, methods and arguments they name and, where a
 * lookup failed, an error code. Also the client's game-message helpers.
 */
public class ClientConfig {

	static ActiveTask configValue;

	/** Host of the selected world. */
	static String serverAddress;

	int count;
	int version;
	int[] kinds;
	int[] errors;
	Field[] fields;
	int[] values;
	Method[] methods;
	byte[][][] data;

	public ClientConfig() {
	}

	/** Drops the fields, methods and arguments of an answered check. */
	void release() {
		this.fields = null;
		this.methods = null;
		this.data = null;
	}

	/** Joins count strings of strings, from offset on, into one. */
	static String joinStrings(String[] strings, int offset, int count, byte garbage) {
		StringBuilder joined = new StringBuilder();
		for (int i = offset; i < offset + count; ++i) {
			joined.append(strings[i]);
		}

		return joined.toString();
	}

	/** Adds a game message (chat type 0) to the chat. */
	static void sendGameMessage(String message, int garbage) {
		SpriteSize.sendChatMessage(0, "", message, garbage);
	}

	/** Leaves the friends chat channel: asks the server to, with an empty channel name. */
	static void reload(int garbage) {
		RenderUtils.setTitle("", (byte) 0);
	}

	/** The client's file settings. */
	static final ClientConfig config = new ClientConfig();

	/** The file the client keeps its saved chat settings in; null until the client has a cache directory. */
	String cachePath;
}
