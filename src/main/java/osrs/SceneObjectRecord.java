package osrs;

/**
 * One trade offer record as scripts read it (ops 3903 to 3913): its state, the item, and its
 * amounts.
 */
public class SceneObjectRecord {

	/** Low 3 bits: the state (0 empty, 1 buying, 2 done buying, 5 done selling, ...). */
	int status;
	/** The item id. */
	int identity;
	/** Quantity offered. */
	public int width;
	/** Price each. */
	public int height;
	/** Quantity traded so far. */
	public int depth;
	/** Coins spent or received so far. */
	public int xOffset;
	/** The offer's slot on the interface. */
	public int scrollY;

	public SceneObjectRecord() {
	}

	/** Reads a record: status byte, item id (unsigned short), then five ints. */
	public SceneObjectRecord(Buffer3 buffer) {
		this.status = Buffer3.readUnsignedByte(buffer, 0);
		this.identity = buffer.readUnsignedShort(0);
		this.width = buffer.readInt(0);
		this.height = buffer.readInt(0);
		this.depth = buffer.readInt(0);
		this.xOffset = buffer.readInt(0);
		this.scrollY = buffer.readInt(0);
	}

	public int getIdentity(int garbage) {
		return this.identity;
	}

	public int getState(byte garbage) {
		return this.status & 7;
	}
}
