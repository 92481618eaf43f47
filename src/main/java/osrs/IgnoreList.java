package osrs;

import net.runelite.api.Ignore;

/**
 * The ignore list: up to 400 names. Entries are SortableNodes numbered in the order they were
 * added.
 */
public class IgnoreList extends ClanChecker<Ignore> {

	final Connection connection;

	/** Order number for the next entry added. */
	int nextOrder = 0;

	public IgnoreList(Connection connection) {
		super(400);
		this.connection = connection;
	}

	@Override
	NameEntry newEntry(int garbage) {
		SortableNode entry = new SortableNode();
		entry.order = this.nextOrder++;
		return entry;
	}

	@Override
	NameEntry[] newEntryArray(int size, byte garbage) {
		return new SortableNode[size];
	}
}
