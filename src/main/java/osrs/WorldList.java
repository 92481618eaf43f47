package osrs;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The world list as world-select scripts see it: the first WorldEntry.initialCount entries of
 * SceneSpawner.sceneObjects, walked with first and next (WorldEntry.initialOffset is the position
 * of the next one) and sorted by up to two columns.
 */
public class WorldList {

	/** Whether a world list has been loaded. */
	static boolean isLoaded(int garbage) {
		return SceneSpawner.sceneObjects != null;
	}

	/** Restarts the walk and returns the first world, or null when there is none. */
	static WorldEntry first(byte garbage) {
		WorldEntry.initialOffset = 0;
		return next(0);
	}

	/** The next world of the walk, or null past the last. */
	static WorldEntry next(int garbage) {
		WorldEntry[] worlds = SceneSpawner.sceneObjects;
		if (worlds != null && WorldEntry.initialOffset < Math.min(WorldEntry.initialCount, worlds.length)) {
			return worlds[WorldEntry.initialOffset++];
		}

		return null;
	}

	/**
	 * Sorts the list by a primary and then a secondary column, each ascending or descending.
	 * Columns: 0 world id, 1 player count, 2 location, 3 activity; any other value sorts by id.
	 */
	static void sort(int primary, boolean primaryAscending, int secondary, boolean secondaryAscending, int garbage) {
		WorldEntry[] worlds = SceneSpawner.sceneObjects;
		if (worlds == null) {
			return;
		}

		Comparator<WorldEntry> order = column(primary, primaryAscending).thenComparing(column(secondary, secondaryAscending));
		Arrays.sort(worlds, 0, Math.min(WorldEntry.initialCount, worlds.length), order);
	}

	static Comparator<WorldEntry> column(int column, boolean ascending) {
		Comparator<WorldEntry> order;
		if (column == 1) {
			order = Comparator.comparingInt(world -> world.playerCount);
		} else if (column == 2) {
			order = Comparator.comparingInt(world -> world.location);
		} else if (column == 3) {
			order = Comparator.comparing(world -> world.activity == null ? "" : world.activity);
		} else {
			order = Comparator.comparingInt(world -> world.id);
		}

		return ascending ? order : order.reversed();
	}
}
