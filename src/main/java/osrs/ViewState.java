package osrs;

/** A job queued on a music player's loader: a task to run, more urgent for a lower priority. */
public class ViewState {

	final int priority;

	final Task task;

	public ViewState(int priority, Task task) {
		this.priority = priority;
		this.task = task;
	}
}
