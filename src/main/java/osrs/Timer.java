package osrs;

/**
 * Orders chat players by world number. Reversed when built with true; ties go to the next comparator.
 */
public class Timer extends AbstractSortable {

	final boolean reversed;

	public Timer(boolean reversed) {
		this.reversed = reversed;
	}

	int compareEntries(ChatPlayerEntry first, ChatPlayerEntry second) {
		return this.order(Integer.compare(first.world, second.world), this.reversed, first, second);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareEntries((ChatPlayerEntry) first, (ChatPlayerEntry) second);
	}

	/** Moves the login on to a step: 20 starts connecting to the server with the typed details. */
	static void setLoginStep(int step, byte garbage) {
		client.loginStep = step;
	}

	/** Moves the client to a game state (see client.gameState). */
	static void setState(int state, byte garbage) {
		client.gameState = state;
	}
}
