package osrs;

/** Keeps what is shown about players in step with the friend and ignore lists. */
public class GaussianTable {

	/**
	 * After a change to the ignore list: chat lines and friends chat members work out again
	 * whether their sender is ignored.
	 */
	static void refreshLists(int garbage) {
		for (ChatLine line : (Iterable<ChatLine>) StaticCaches.cache) {
			line.resetClanState(0);
		}
		if (FriendsChatHolder.current != null) {
			FriendsChatHolder.current.releaseMembers(0);
		}
	}
}
