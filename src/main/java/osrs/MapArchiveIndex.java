package osrs;

/**
 * Map archive group of each region being loaded, by region index; -1 when the archive has none.
 */
public class MapArchiveIndex {

	public static int[] mapGroups;
}
