package osrs;

/**
 * A buffered read window over two blocks of bytes: reading takes from primary, and secondary holds
 * what comes after it; position runs up to limit.
 */
public class Buffer2 {

	/** A block of bytes and the read offset in it. */
	static final class Block {

		byte[] bytes;

		int offset;

		/** Gives the bytes up. */
		void release() {
			this.bytes = null;
			this.offset = 0;
		}

		/** Starts reading the bytes again from the beginning. */
		void reset() {
			this.offset = 0;
		}
	}

	final Block primary = new Block();

	final Block secondary = new Block();

	int position;

	int limit;

	/** Empties the window: both blocks given up, nothing left to read. */
	void clear() {
		this.primary.release();
		this.secondary.release();
		this.position = 0;
		this.limit = 0;
	}
}
