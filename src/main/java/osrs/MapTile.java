package osrs;

/**
 * An object placed on a map tile: its id, its type (wall, decoration, game object, ...) and its
 * rotation in quarter turns.
 */
public class MapTile {

	public final int objectId;

	public final int type;

	public final int rotation;

	public MapTile(int objectId, int type, int rotation) {
		this.objectId = objectId;
		this.type = type;
		this.rotation = rotation;
	}
}
