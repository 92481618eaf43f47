package osrs;

/**
 * An object change sent by the server for a tile layer: the object (id -1 removes the one
 * there), its type and orientation, and the client cycles it starts and ends at (end -1: it
 * stays). Changes wait in pending until the scene applies them.
 */
public class Cache extends Node2 {

	/** Changes not yet applied, oldest first. */
	static final CircularNodeList pending = new CircularNodeList();

	WorldViewImpl view;

	int plane;

	int x;

	int y;

	int layer;

	int id;

	int type;

	int orientation;

	/** How many client cycles the change takes to show. */
	int duration;

	int startCycle;

	int endCycle;

	/** Withdraws the change: it leaves the queue and is never applied. */
	void close(byte garbage) {
		this.unlink();
	}

	/**
	 * Queues a change of the object on a tile layer; start and end are delays in client cycles
	 * from now (end -1: no end).
	 */
	static void placeObject(WorldViewImpl view, int plane, int x, int y, int layer, int id, int type, int orientation, int duration, int start, int end, byte garbage) {
		Cache change = new Cache();
		change.view = view;
		change.plane = plane;
		change.x = x;
		change.y = y;
		change.layer = layer;
		change.id = id;
		change.type = type;
		change.orientation = orientation;
		change.duration = duration;
		change.startCycle = client.cycle + start;
		change.endCycle = end == -1 ? -1 : client.cycle + end;
		pending.linkNodeBefore(change);
	}

	/**
	 * Applies the changes whose start has come, oldest first: the location on the change's tile
	 * layer (0 walls, 1 wall decorations, 2 game objects, 3 ground decorations) goes from the
	 * scene and its collision, then the new one, when the change names one, is put in with
	 * SceneTile.addLocation. Called each game cycle.
	 */
	static void applyPending() {
		java.util.List<Cache> due = new java.util.ArrayList<>();
		for (Cache change = (Cache) pending.peekFirstNode(); change != null; change = (Cache) pending.advanceCursor()) {
			if (client.cycle >= change.startCycle) {
				due.add(change);
			}
		}
		for (Cache change : due) {
			change.unlink();
			WorldViewImpl view = change.view;
			Scene2 scene = view.scene;
			int location = scene.locate(change.plane, change.x, change.y);
			if (location == -1) {
				continue;
			}
			CollisionMap collision = view.collisionMaps[change.plane];
			if (change.layer == 0 && scene.wallObjects[location] != null) {
				WallObject2 wall = scene.wallObjects[location];
				ObjectDefinition definition = client.getObjectDefinition(wall.getId());
				if (definition.interactType != 0) {
					CollisionMap.removeWall(collision, change.x, change.y, wall.config & 63, wall.config >> 6 & 3, definition.castsShadow, 0);
				}
				scene.wallObjects[location] = null;
			} else if (change.layer == 1) {
				scene.decorativeObjects[location] = null;
			} else if (change.layer == 2) {
				for (int slot = 0; slot < Scene2.OBJECTS_PER_TILE; ++slot) {
					CacheIndex2 object = scene.gameObjects[location * Scene2.OBJECTS_PER_TILE + slot];
					if (object == null || object.startX != change.x || object.startY != change.y) {
						continue;
					}
					ObjectDefinition definition = client.getObjectDefinition(object.getId());
					if (definition.interactType != 0) {
						collision.removeRect(change.x, change.y, definition.sizeX, definition.sizeY, object.config >> 6 & 3, definition.castsShadow, 0);
					}
					for (int tx = object.startX; tx <= object.endX; ++tx) {
						for (int ty = object.startY; ty <= object.endY; ++ty) {
							int covered = scene.locate(change.plane, tx, ty);
							for (int s = 0; s < Scene2.OBJECTS_PER_TILE; ++s) {
								if (scene.gameObjects[covered * Scene2.OBJECTS_PER_TILE + s] == object) {
									scene.gameObjects[covered * Scene2.OBJECTS_PER_TILE + s] = null;
									scene.tileFlags[covered] &= ~(1 << s);
								}
							}
						}
					}
				}
			} else if (change.layer == 3) {
				scene.groundObjects[location] = null;
			}
			if (change.id != -1) {
				SceneTile.addLocation(view, change.plane, change.x, change.y, change.id, change.orientation, change.type, collision, (byte) 0);
			}
		}
	}
}
