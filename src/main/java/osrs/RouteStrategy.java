package osrs;

/**
 * Where a route search may stop: here, on one destination tile (for an actor bigger than one
 * tile, with the tile anywhere under it).
 */
public class RouteStrategy {

	final int destX;

	final int destY;

	RouteStrategy(int destX, int destY) {
		this.destX = destX;
		this.destY = destY;
	}

	static RouteStrategy forTile(int destX, int destY, byte garbage) {
		return new RouteStrategy(destX, destY);
	}

	/** Whether an actor of size tiles standing with its south-west corner at (x, y) is there. */
	boolean hasArrived(int x, int y, int size) {
		return this.destX >= x && this.destX < x + size && this.destY >= y && this.destY < y + size;
	}
}
