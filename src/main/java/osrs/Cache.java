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
}
