package osrs;

import java.util.ArrayList;

/**
 * Runs a list of tasks side by side: each step advances every task not yet done, and the group is
 * done when all are.
 */
public class ClientState extends Task {

	final ArrayList tasks;

	public ClientState(Task parent, ArrayList tasks) {
		super(parent);
		this.tasks = tasks;
		this.taskName = "ConcurrentTasks";
	}

	@Override
	public boolean step(int garbage) {
		boolean allDone = true;
		for (Object task : this.tasks) {
			if (task != null && !((Task) task).advance()) {
				allDone = false;
			}
		}
		return allDone;
	}
}
