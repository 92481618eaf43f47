package osrs;

/**
 * The map data of a 64 by 64 tile region: the ground of the bottom plane, and per plane the
 * overlay, its shape and rotation, and the objects of every tile. A subclass reads the header
 * (where the region lies) and the body, which decodeTile reads tile by tile.
 *
 * <p>A tile is stored as a flags byte, then: with bit 0, the ground id (unsigned short); for each
 * plane p with bit 1 + p, the overlay id (unsigned short) and a byte of shape (high six bits) and
 * rotation (low two); with bit 5, for each plane an object count (byte) and per object its id
 * (int) and a byte of type (high six bits) and rotation (low two).
 */
public abstract class MapRegionBase {

	/** Forgets the region map data fetched so far (ModelCache.mapData). */
	static void clearCache(int garbage) {
		ModelCache.clear((byte) 0);
	}

	/** The lowest plane the region's data starts at, and how many planes it holds. */
	int basePlane;
	int planeCount;

	/** World coordinates of the region's south-west tile. */
	int baseX;
	int baseY;

	/** Region coordinates, in 64-tile steps. */
	int regionX;
	int regionY;

	/** Where the region's body is stored: archive group and file. */
	int groupKey;
	int fileKey;

	short[][][] groundIds;
	short[][][] overlayIds;
	byte[][][] overlayShapes;
	byte[][][] overlayRotations;
	MapTile[][][][] tileObjects;

	/** Reads the body: every tile of the region. */
	abstract void decodeBody(Buffer3 buffer, int dummy);

	/** Reads tile (x, y) of every plane. */
	void decodeTile(int x, int y, Buffer3 buffer, byte dummy) {
		int flags = Buffer3.readUnsignedByte(buffer, 0);
		if ((flags & 1) != 0) {
			this.groundIds[0][x][y] = (short) buffer.readUnsignedShort(0);
		}

		int planes = this.overlayIds.length;
		for (int plane = 0; plane < planes; ++plane) {
			if ((flags & 2 << plane) != 0) {
				this.overlayIds[plane][x][y] = (short) buffer.readUnsignedShort(0);
				int shape = Buffer3.readUnsignedByte(buffer, 0);
				this.overlayShapes[plane][x][y] = (byte) (shape >> 2);
				this.overlayRotations[plane][x][y] = (byte) (shape & 3);
			}
		}

		if ((flags & 32) != 0) {
			for (int plane = 0; plane < planes; ++plane) {
				int count = Buffer3.readUnsignedByte(buffer, 0);
				if (count > 0) {
					MapTile[] objects = this.tileObjects[plane][x][y] = new MapTile[count];
					for (int i = 0; i < count; ++i) {
						int id = buffer.readInt(0);
						int shape = Buffer3.readUnsignedByte(buffer, 0);
						objects[i] = new MapTile(id, shape >> 2, shape & 3);
					}
				}
			}
		}
	}
}
