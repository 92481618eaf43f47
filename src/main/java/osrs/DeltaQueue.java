package osrs;

import java.util.ArrayDeque;

/**
 * Channel setting deltas received and not yet applied, oldest first.
 */
public class DeltaQueue {

	static final ArrayDeque<CharFilterDigits> pendingQueue = new ArrayDeque<>();
}
