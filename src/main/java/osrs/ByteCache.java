package osrs;

/**
 * The speed of one step of a path, by the id the server sends. HALF crawls at half the walking
 * rate and DOUBLE runs at twice it; FORCE_WALK is a walk the client must take even where it would
 * otherwise jump.
 */
public enum ByteCache {

	HALF(0, 0.5F),
	WALK(1, 1.0F),
	DOUBLE(2, 2.0F),
	FORCE_WALK(3, 1.0F);

	/** Pooled byte buffers by size class (see PlayerComparator.setIdTables); null without pooling. */
	static byte[][][] buffers;

	/** Every speed, for looking one up by id. */
	static final ByteCache[] values = values();

	/** The speed of a step queued without one. */
	static final ByteCache defaultSpeed = WALK;

	final byte id;

	/** Tiles covered per walking step's time: 1 for a walk. */
	final float speed;

	ByteCache(int id, float speed) {
		this.id = (byte) id;
		this.speed = speed;
	}
}
