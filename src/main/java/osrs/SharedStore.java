package osrs;

/**
 * Nodes shared between loads; null after ProjectileImpl.clearStaticCaches drops them.
 */
public class SharedStore {

	static Node2[] entries;
}
