package osrs;

/**
 * Number of identity kits the cache defines.
 */
public class KitCount {

	public static int count;
}
