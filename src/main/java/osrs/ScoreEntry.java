package osrs;

import java.util.function.BooleanSupplier;

/**
 * A step of the start-up load: its work, run until it reports done, and the points it adds to
 * the load's progress.
 */
public class ScoreEntry {

	final int points;

	final BooleanSupplier step;

	ScoreEntry(int points, BooleanSupplier step) {
		this.points = points;
		this.step = step;
	}

	/** Runs the step once; true when it is done. */
	static boolean processEntry(ScoreEntry entry, byte garbage) {
		return entry.step.getAsBoolean();
	}
}
