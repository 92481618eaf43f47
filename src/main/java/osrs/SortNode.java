package osrs;

/**
 * An entry of a sortable list, ordered by its sort key.
 */
public class SortNode {

	/** The key NodeComparator orders entries by, ascending. */
	public int sortKey;

	/** The keys of the other comparators (PrimaryOrderComparator, SecondaryOrderComparator). */
	public SortKeys order;

	/** When the entry was made, in client time; 0 when the list carries no times. */
	public long startTime;

	/** The record the entry describes. */
	public SceneObjectRecord linkedObject;

	String name;
	String value;

	public SortNode() {
	}

	/**
	 * Reads one entry: the sort key as an unsigned short, the time as a long when timed is 1, the
	 * name, and from format 1 on a second text; then the record. Its price and quantity are the
	 * primary and secondary sort keys.
	 */
	public SortNode(Buffer3 buffer, byte timed, int format) {
		this.sortKey = buffer.readUnsignedShort(0);
		if (timed == 1) {
			this.startTime = buffer.readLong(0);
		}
		this.name = buffer.readString((byte) 0);
		this.value = format >= 1 ? buffer.readString((byte) 0) : "";
		this.linkedObject = new SceneObjectRecord(buffer);
		this.order = new SortKeys(this.linkedObject.height, this.linkedObject.width);
	}

	public String getName(byte garbage) {
		return this.name;
	}

	public String getValue(byte garbage) {
		return this.value;
	}
}
