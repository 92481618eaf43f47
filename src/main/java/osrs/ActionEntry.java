package osrs;

/**
 * Waits a number of steps, then runs a task (with its parents) to its end. With no task it is a
 * plain delay.
 */
public class ActionEntry extends Task {

	final Task task;

	/** Steps still to wait. */
	int delay;

	public ActionEntry(Task task, int delay) {
		super(null);
		this.task = task;
		this.delay = delay;
		this.taskName = "DelayedTask";
	}

	@Override
	public boolean step(int garbage) {
		if (this.delay > 0) {
			--this.delay;
			return false;
		}
		return this.task == null || this.task.advance();
	}
}
