package osrs;

/**
 * Finds chat lines by channel position.
 */
public class WidgetLookup {

	/**
	 * The line at index (0 newest) of the chat channel of the given type, or null when there is no
	 * such channel or line.
	 */
	static ChatLine findChatLine(int type, int index, short garbage) {
		ChatChannel channel = (ChatChannel) StaticCaches.lookupMap.get(type);
		if (channel == null || index < 0 || index >= channel.count) {
			return null;
		}

		return channel.lines[index];
	}
}
