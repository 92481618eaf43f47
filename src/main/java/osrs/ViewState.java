package osrs;

/** A job queued on a music player's loader: a task to run, more urgent for a lower priority. */
public class ViewState {

	final int priority;

	final Task task;

	/** Drops the jobs still waiting on the sound player (GameObject2.mixer). */
	static void reset(int garbage) {
		synchronized (GameObject2.mixer.pending) {
			GameObject2.mixer.pending.clear();
		}
	}

	public ViewState(int priority, Task task) {
		this.priority = priority;
		this.task = task;
	}
}
