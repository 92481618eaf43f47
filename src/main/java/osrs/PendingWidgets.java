package osrs;

/**
 * Components waiting for their first layout pass; null when none wait.
 */
public class PendingWidgets {

	public static Widget2[] pending;
}
