package osrs;

/**
 * The chatbox (interface 162) in game: its lines are filled by the chatbox's script each time
 * the chat changes (client.chatCycle), and the keys typed go to its input line (162:55), where
 * Enter sends them as public chat (a "::" command goes the same way, as script 5517 sends one),
 * or "/name text" as a private message to name.
 */
public class Chatbox {

	/** The script that fills the chatbox's lines; its argument is the newest line's id (-1: none). */
	static final int LINE_BUILDER = 5518;

	/** Sets a component's text: pops the component's packed id, then the text. */
	static final int SET_TEXT = 2100;

	static final int INPUT = 162 << 16 | 55;

	/** The text typed so far, and the cycle the lines were last built in. */
	static String typed = "";
	static int builtCycle;

	/**
	 * Once a cycle while logged in, before the server's packets: takes the typed keys and shows
	 * them, and builds the lines again when the chat changed since they were built (in that cycle
	 * or after it: what changes it later in a cycle is seen in the next).
	 */
	static void process() {
		StoredObjectDef keys = client.storedObject;
		// Key indexes 84 and 85 are Enter and Backspace, as the login box reads them.
		while (keys.nextEvent(0)) {
			if (keys.keyCode == 84) {
				if (typed.startsWith("/") && typed.indexOf(' ') > 1) {
					sendPrivate(typed.substring(1, typed.indexOf(' ')), typed.substring(typed.indexOf(' ') + 1));
				} else if (!typed.isEmpty()) {
					ScriptChatSender.send(typed, (byte) 0);
				}
				typed = "";
			} else if (keys.keyCode == 85) {
				typed = typed.isEmpty() ? typed : typed.substring(0, typed.length() - 1);
			} else if (BlurFilter.isPrintable(keys.keyChar, 0) && typed.length() < 80) {
				typed += keys.keyChar;
			}
		}

		Widget2 input = Widget2.lookup(INPUT);
		PlayerActor local = LocalPlayerHolder.localPlayer;
		String line = (local != null && local.usernameKey != null ? local.usernameKey.getText((byte) 0) : "") + ": " + typed + "*";
		if (input != null && !line.equals(input.text)) {
			input.text = line;
			WidgetRedraw.redraw(input, 0);
		}

		if (client.chatCycle >= builtCycle) {
			builtCycle = client.cycle;
			ListNode newest = StaticCaches.scratchBuffer.sentinel.prev;
			ActorEvent event = new ActorEvent();
			event.params = new Object[] {LINE_BUILDER, newest instanceof ChatLine ? ((ChatLine) newest).id : -1};
			client.dispatch(event);
		}
	}

	/** Sends a private message through the client's own instruction for it (5009: name, then text). */
	static void sendPrivate(String name, String text) {
		ScriptStack.stringStack[ObjectCacheHolder.counter++] = name;
		ScriptStack.stringStack[ObjectCacheHolder.counter++] = text;
		WorldMapElement.executeScriptOpcode(5009, null, false, 0);
	}

	static int setText() {
		Widget2 widget = Widget2.lookup(ScriptStack.intStack[--ScriptStack.intStackPointer]);
		String text = ScriptStack.stringStack[--ObjectCacheHolder.counter];
		if (widget != null && !text.equals(widget.text)) {
			widget.text = text;
			WidgetRedraw.redraw(widget, 0);
		}
		return 1;
	}
}
