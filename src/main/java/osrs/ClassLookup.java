package osrs;

/** Finds classes by the names reflection checks use. */
public class ClassLookup {

	/** The class with this name; the primitive type names give the primitive classes. */
	static Class forName(String name, int garbage) throws ClassNotFoundException {
		switch (name) {
			case "B":
				return Byte.TYPE;
			case "I":
				return Integer.TYPE;
			case "S":
				return Short.TYPE;
			case "J":
				return Long.TYPE;
			case "Z":
				return Boolean.TYPE;
			case "F":
				return Float.TYPE;
			case "D":
				return Double.TYPE;
			case "C":
				return Character.TYPE;
			case "void":
				return Void.TYPE;
			default:
				return Class.forName(name);
		}
	}

	/**
	 * Brings the item layer of tile x, y of the plane in line with the ground items lying there:
	 * a layer at the tile's centre while it holds items, none once it is empty.
	 */
	static void drawAt(WorldViewImpl view, int plane, int x, int y, int garbage) {
		if (view == null || view.scene == null || view.tiles == null) {
			return;
		}

		Scene2 scene = view.scene;
		int packed = scene.pack(plane, x, y);
		CircularNodeList items = view.tiles[plane][x][y];
		if (items == null || items.isEmpty()) {
			scene.itemLayers[packed] = null;
			return;
		}

		SceneObjectLayer layer = scene.itemLayers[packed];
		if (layer == null) {
			layer = new SceneObjectLayer();
			scene.itemLayers[packed] = layer;
		}
		layer.setPlane(plane);
		// The world view's id goes in bits 49-59 of the hash (2047 for the top level).
		layer.hash = (long) (view.worldId & 2047) << 49;
		layer.tileX = (x << 7) + 64;
		layer.tileY = (y << 7) + 64;
	}

	/** The item id in a slot of an item container; -1 when the container or the slot is empty. */
	static int lookup(int containerId, int slot, byte garbage) {
		ItemContainerImpl container = (ItemContainerImpl) ItemContainerImpl.cache.findNode((long) containerId);
		if (container == null || slot < 0 || slot >= container.ids.length) {
			return -1;
		}
		return container.ids[slot];
	}
}
