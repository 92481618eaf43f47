package osrs;

/**
 * Holds the value AngleComparison.getHeldValue reports.
 */
public class HeldValue {

	static int value;
}
