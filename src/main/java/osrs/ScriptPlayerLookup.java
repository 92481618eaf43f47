package osrs;

/** Prepares the music lists for a switch of songs. */
public class ScriptPlayerLookup {

	/**
	 * Makes the songs playing now the ones to switch away from. Logged in, they stay playing to
	 * be faded out; logged out, they stop at once and nothing is faded.
	 */
	public static void configure(boolean isLoggedIn, int garbage) {
		PendingList.secondaryList.clear();
		if (isLoggedIn) {
			PendingList.secondaryList.addAll(PendingList.playing);
		} else {
			for (Object entry : PendingList.playing) {
				CharFilterAlpha song = (CharFilterAlpha) entry;
				if (song.player != null) {
					song.player.playing = false;
				}
			}
			PendingList.playing.clear();
		}
	}

	/** How many lines the chat channel of the given type holds; 0 when there is none. */
	static int lookup(int type, int garbage) {
		ChatChannel channel = (ChatChannel) StaticCaches.lookupMap.get(type);
		return channel == null ? 0 : channel.count;
	}
}
