package osrs;

/**
 * The side an angle lies on relative to a reference angle, as TargetSelection and
 * AngleComparison.compareAngles report it: AHEAD when the angle is up to half a turn ahead of the
 * reference, BEHIND when it is behind.
 */
public class Direction {

	static final Direction AHEAD = new Direction();

	static final Direction BEHIND = new Direction();

	Direction() {
	}
}
