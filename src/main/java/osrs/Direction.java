package osrs;

/**
 * The side an angle lies on relative to a reference angle, as TargetSelection and
 * class248.method5958 report it: field3349 when the angle is up to half a turn ahead of the
 * reference, field3351 when it is behind.
 */
public class Direction {

	static final Direction field3349 = new Direction();

	static final Direction field3351 = new Direction();

	Direction() {
	}
}
