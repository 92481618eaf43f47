package osrs;

/**
 * Sorts the world switcher's list by a column header click. WorldEntry.defaultOrder holds the
 * columns by priority (the last one clicked first) and WorldEntry.defaultFlags each column's
 * direction (0 ascending, 1 descending).
 */
public class ClickAction {

	/** Makes the column (0 world, 1 players, 2 location, 3 activity) sort first, in the order given. */
	static void setSortOrder(int column, int order, byte garbage) {
		int[] priority = WorldEntry.defaultOrder;
		int position = 0;
		while (position < priority.length && priority[position] != column) {
			++position;
		}
		for (int i = Math.min(position, priority.length - 1); i > 0; --i) {
			priority[i] = priority[i - 1];
		}
		priority[0] = column;
		WorldEntry.defaultFlags[column] = order;
		WorldList.sort(priority[0], WorldEntry.defaultFlags[priority[0]] == 0, priority[1], WorldEntry.defaultFlags[priority[1]] == 0, 0);
	}
}
