package osrs;

import net.runelite.api.AABB;

/**
 * A model's axis-aligned bounding box for one orientation: its centre (cx, cy, cz) and its half
 * extents (rx, ry, rz), in model units.
 */
public class Bounds implements AABB {

	public int cx;

	public int cy;

	public int cz;

	public int rx;

	public int ry;

	public int rz;

	public Bounds(int cx, int cy, int cz, int rx, int ry, int rz) {
		this.cx = cx;
		this.cy = cy;
		this.cz = cz;
		this.rx = rx;
		this.ry = ry;
		this.rz = rz;
	}
}
