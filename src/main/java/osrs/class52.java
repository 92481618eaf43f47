package osrs;

/**
 * Holds the value class248.method5959 reports.
 */
public class class52 {

	static int field356;
}
