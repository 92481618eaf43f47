package osrs;

/**
 * Short-lived nodes kept for reuse; null after ProjectileImpl.clearStaticCaches drops them.
 */
public class TransientStore {

	static Node2[] entries;
}
