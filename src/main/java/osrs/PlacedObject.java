package osrs;

/**
 * An object standing on one layer of a tile, as map updates address it: its definition id, and
 * the value the server last set on it (pending), which the scene applies.
 */
public class PlacedObject {

	final int defId;

	int pending = -1;

	PlacedObject(int defId) {
		this.defId = defId;
	}
}
