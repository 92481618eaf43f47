package osrs;

/**
 * One health bar over an actor: its definition and its queued updates, each a Bounds2 of start
 * cycle (x), target health (y), health (width) and duration (height), kept in start-cycle order.
 */
public class HealthBar extends Node2 {

	/** At most this many updates are queued; a newer one pushes out the oldest. */
	static final int MAX_UPDATES = 4;

	HealthBarDefinition definition;

	final CircularNodeList updates = new CircularNodeList();

	HealthBar(HealthBarDefinition definition) {
		this.definition = definition;
	}

	/**
	 * Whether a component is in its active state, in which a model component plays its secondary
	 * sequence: every one of its legacy scripts must give the value it is compared with
	 * (varpDefault). A script is read as ops: 5 n gives varp n, 14 n gives varbit n, and 0 (or the
	 * end) returns the value given last; any other op fails the test. A component without scripts
	 * is never active.
	 */
	static boolean usesAlternateSequence(Widget2 widget, int garbage) {
		if (widget.scriptOps == null) {
			return false;
		}

		for (int i = 0; i < widget.scriptOps.length; ++i) {
			int[] ops = widget.scriptOps[i];
			int value = 0;
			boolean known = true;
			for (int pc = 0; pc < ops.length && ops[pc] != 0 && ops[pc] != -1; ) {
				int op = ops[pc++];
				if (op == 5 && pc < ops.length) {
					value = BitMaskTables.scratchB[ops[pc++]];
				} else if (op == 14 && pc < ops.length) {
					value = IndexedOption.getVarbit(ops[pc++], 0);
				} else {
					known = false;
					break;
				}
			}

			if (!known || value != widget.varpDefault[i]) {
				return false;
			}
		}

		return true;
	}

	public HealthBarDefinition getDefinition() {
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
