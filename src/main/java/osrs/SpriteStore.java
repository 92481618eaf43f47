package osrs;

/**
 * Sprites made at run time, kept by key (see SyncStateEntry.getCachedSprite).
 */
public class SpriteStore {

	static final LinkedCache sprites = new LinkedCache(100);
}
