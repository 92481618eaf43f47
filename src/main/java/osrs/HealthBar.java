package osrs;

/**
 * One health bar over an actor: its definition and its queued updates, each a Bounds2 of start
 * cycle (x), target health (y), health (width) and duration (height), kept in start-cycle order.
 */
public class HealthBar extends Node2 {

	/** At most this many updates are queued; a newer one pushes out the oldest. */
	static final int MAX_UPDATES = 4;

	SpotAnimDefinition definition;

	final CircularNodeList updates = new CircularNodeList();

	HealthBar(SpotAnimDefinition definition) {
		this.definition = definition;
	}

	public SpotAnimDefinition getDefinition() {
		return this.definition;
	}

	/**
	 * Queues an update that takes effect at cycle. An update already queued for that cycle is
	 * overwritten instead.
	 */
	static void addUpdate(HealthBar bar, int cycle, int health, int targetHealth, int duration, int garbage) {
		Bounds2 later = null;
		int count = 0;
		for (Node2 node = bar.updates.sentinel.next; node != bar.updates.sentinel; node = node.next) {
			Bounds2 update = (Bounds2) node;
			++count;
			if (update.x == cycle) {
				update.setBounds(cycle, targetHealth, health, duration, (byte) 0);
				return;
			}

			if (later == null && update.x > cycle) {
				later = update;
			}
		}

		Bounds2 added = new Bounds2(cycle, targetHealth, health, duration);
		if (later == null) {
			bar.updates.linkNodeBefore(added);
		} else {
			CircularNodeList.linkNodeBetween(added, later);
		}

		if (count >= MAX_UPDATES) {
			bar.updates.sentinel.next.unlinkNode();
		}
	}

	/**
	 * The update in effect at cycle: the latest one that has started. Older updates are dropped.
	 * Null when none has started yet.
	 */
	Bounds2 getUpdate(int cycle) {
		Node2 first = this.updates.sentinel.next;
		if (first == this.updates.sentinel || ((Bounds2) first).x > cycle) {
			return null;
		}

		Bounds2 update = (Bounds2) first;
		while (update.next != this.updates.sentinel && ((Bounds2) update.next).x <= cycle) {
			Bounds2 newer = (Bounds2) update.next;
			update.unlinkNode();
			update = newer;
		}

		return update;
	}

	/** Whether a date of birth lies in the past. */
	static boolean isBeforeCutoff(java.util.Date date, byte garbage) {
		return date.getTime() < Clock.now(0);
	}
}
