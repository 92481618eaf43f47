package osrs;

/** One unit of a load that is split across CurveLoadTasks run in parallel. */
public interface CurveLoadJob {

	/** Does the unit's work. */
	void call();
}
