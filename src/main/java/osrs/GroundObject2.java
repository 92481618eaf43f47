package osrs;

import net.runelite.api.GroundObject;

/**
 * An object lying flat on a tile. x, y and z are local units; hash is the scene tag, which holds
 * the object id in bits 17-48.
 */
public final class GroundObject2 implements GroundObject {
	int plane;
	int x;
	int y;
	int z;
	Renderable2 renderable;
	long hash;
	int config;

	public int getId() {
		return (int) (this.hash >>> 17 & 4294967295L);
	}
}
