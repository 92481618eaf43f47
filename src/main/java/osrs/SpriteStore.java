package osrs;

/**
 * Sprites made at run time, kept by key (see SyncStateEntry.getCachedSprite).
 */
public class SpriteStore {

	/** Sprite file bytes of the primary map set (see Platform). */
	static byte[][] spriteBytes;

	static final LinkedCache sprites = new LinkedCache(100);
}
