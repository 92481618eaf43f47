package osrs;

import net.runelite.api.WallObject;

/**
 * A wall on a tile edge: up to two renderables (the second for corner walls), each with the
 * edge it faces as a bit mask. x, y and z are local units; hash is the scene tag, which holds the
 * object id in bits 17-48.
 */
public final class WallObject2 implements WallObject {
	int plane;
	int x;
	int y;
	int z;
	int orientationA;
	int orientationB;
	Renderable2 renderable1;
	Renderable2 renderable2;
	long hash;
	int config;

	public int getId() {
		return (int) (this.hash >>> 17 & 4294967295L);
	}
}
