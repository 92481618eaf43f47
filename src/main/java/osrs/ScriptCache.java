package osrs;

/**
 * Decoded client scripts kept for reuse; null after ProjectileImpl.clearStaticCaches drops them.
 */
public class ScriptCache {

	static LinkedCache cache;
}
