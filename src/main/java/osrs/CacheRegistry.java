package osrs;

/**
 * Caches of decoded definitions.
 */
public class CacheRegistry {

	/** Object definitions by id (see ObjectDefinitionLoader). */
	static final LinkedCache objectCaches = new LinkedCache(4096);
}
