package osrs;

/**
 * A source the client loads its assets from, named by the cache it reads.
 */
public class AssetLoader {

	/** Name of the cache directory the assets come from. */
	public String cacheName;

	/** Makes the source the one assets come from (MapRegion.activeSource); null keeps the current one. */
	static void load(AssetLoader source, int garbage) {
		if (source != null) {
			MapRegion.activeSource = source;
		}
	}
}
