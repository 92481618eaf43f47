package osrs;

/**
 * One step of a music change (loading, fading, switching songs), run a step at a time by the
 * client cycle. A task is stepped until it reports done; its parent then takes over, so a task
 * built on a parent runs first and hands on to it.
 */
public abstract class Task {

	/** The task that runs once this one is done, or null. */
	final Task parent;

	/** Name used in failure reports. */
	String taskName = "";

	/** Set once the task reported done. */
	boolean done;

	/** Set when the task failed, with the reason. */
	boolean failed;
	String failure;

	Task(Task parent) {
		this.parent = parent;
	}

	/**
	 * Does one step of the work; true when the task is done. A subclass overrides this or update.
	 */
	public boolean step(int garbage) {
		return this.update(garbage);
	}

	public boolean update(int garbage) {
		return this.step(garbage);
	}

	/** Steps this task, then once it is done its parent; true when the whole chain is done. */
	public final boolean advance() {
		if (!this.done) {
			this.done = this.step(0);
			if (!this.done) {
				return false;
			}
		}
		return this.parent == null || this.parent.advance();
	}

	/** Runs the chain to its end. */
	public final void execute(byte garbage) {
		while (!this.advance()) {
			Thread.yield();
		}
	}

	/** Marks the task failed and logs the reason; the caller then reports done. */
	void fail(String reason, byte garbage) {
		this.failed = true;
		this.failure = reason;
		client.logger.debug("{} failed: {}", this.taskName, reason);
	}

	void logError(String reason, byte garbage) {
		this.fail(reason, garbage);
	}
}
