package osrs;

/**
 * A source the client loads its assets from, named by the cache it reads.
 */
public class AssetLoader {

	/** Name of the cache directory the assets come from. */
	public String cacheName;
}
