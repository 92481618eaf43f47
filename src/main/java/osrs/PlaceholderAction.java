package osrs;

/**
 * Heads a chain of music tasks: it does no work and is done at once, so the first real task
 * starts on the same step.
 */
public class PlaceholderAction extends Task {

	public PlaceholderAction(Task parent) {
		super(parent);
		this.taskName = "StartTask";
	}

	@Override
	public boolean step(int garbage) {
		return true;
	}
}
