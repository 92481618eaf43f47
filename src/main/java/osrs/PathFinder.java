package osrs;

import java.util.Arrays;

/**
 * Finds walking routes over a CollisionMap: a breadth-first search from the start tile over the
 * eight directions, honouring walls, blocked tiles and the actor's size. The search arrays are
 * kept between searches (one PathFinder, client.routeFinder, serves them all).
 */
public class PathFinder {

	/** Flags that block a tile for walking: an object on it, or a blocked floor. */
	static final int BLOCKED = 0x100 | 0x200000;

	/** How far (in tiles) from an unreachable destination a closest tile may be. */
	static final int APPROACH_RADIUS = 10;

	final int size;

	/** Per tile: 0 unvisited, else the direction index + 1 of the step that reached it. */
	final int[][] via;

	final int[][] distance;

	final int[] queueX;

	final int[] queueY;

	static final int[] DX = {-1, 1, 0, 0, -1, 1, -1, 1};

	static final int[] DY = {0, 0, -1, 1, -1, -1, 1, 1};

	/** Wall flag on the entered tile that blocks a step in each direction. */
	static final int[] ENTRY_WALL = {0x8, 0x80, 0x2, 0x20, 0x4 | 0x8 | 0x2, 0x1 | 0x80 | 0x2, 0x10 | 0x8 | 0x20,
		0x40 | 0x80 | 0x20};

	PathFinder(int size) {
		this.size = size;
		this.via = new int[size][size];
		this.distance = new int[size][size];
		this.queueX = new int[size * size];
		this.queueY = new int[size * size];
	}

	static boolean free(int[][] flags, int x, int y, int wall) {
		return x >= 0 && y >= 0 && x < flags.length && y < flags[x].length && (flags[x][y] & (BLOCKED | wall)) == 0;
	}

	/** Whether an actor of the given size may step from (x, y) in direction dir. */
	static boolean canStep(int[][] flags, int x, int y, int actorSize, int dir) {
		int dx = DX[dir];
		int dy = DY[dir];
		if (dir >= 4 && (!canStep(flags, x, y, actorSize, dx < 0 ? 0 : 1) || !canStep(flags, x, y, actorSize, dy < 0 ? 2 : 3))) {
			return false;
		}

		for (int i = 0; i < actorSize; ++i) {
			for (int j = 0; j < actorSize; ++j) {
				int tx = x + dx + i;
				int ty = y + dy + j;
				boolean newTile = tx < x || tx >= x + actorSize || ty < y || ty >= y + actorSize;
				if (newTile && !free(flags, tx, ty, ENTRY_WALL[dir])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Searches a route for an actor of actorSize tiles from (startX, startY) to where the strategy
	 * says it has arrived. With closest set, an unreachable destination gives a route to the
	 * reachable tile nearest it instead. The route's turning points and its last tile are written
	 * to bufferX/bufferY in walking order; returns how many, or -1 when there is no route.
	 */
	static int findPath(PathFinder finder, int startX, int startY, int actorSize, RouteStrategy strategy, CollisionMap map,
		boolean closest, int[] bufferX, int[] bufferY, int garbage) {
		int[][] flags = map.flags;
		int width = Math.min(flags.length, finder.size);
		int height = Math.min(flags[0].length, finder.size);
		for (int x = 0; x < width; ++x) {
			Arrays.fill(finder.via[x], 0, height, 0);
			Arrays.fill(finder.distance[x], 0, height, Integer.MAX_VALUE);
		}

		int head = 0;
		int tail = 0;
		finder.queueX[tail] = startX;
		finder.queueY[tail++] = startY;
		finder.via[startX][startY] = 9;
		finder.distance[startX][startY] = 0;
		int endX = -1;
		int endY = -1;
		while (head < tail) {
			int x = finder.queueX[head];
			int y = finder.queueY[head++];
			if (strategy.hasArrived(x, y, actorSize)) {
				endX = x;
				endY = y;
				break;
			}

			for (int dir = 0; dir < 8; ++dir) {
				int nx = x + DX[dir];
				int ny = y + DY[dir];
				if (nx >= 0 && ny >= 0 && nx + actorSize <= width && ny + actorSize <= height && finder.via[nx][ny] == 0
					&& canStep(flags, x, y, actorSize, dir)) {
					finder.via[nx][ny] = dir + 1;
					finder.distance[nx][ny] = finder.distance[x][y] + 1;
					finder.queueX[tail] = nx;
					finder.queueY[tail++] = ny;
				}
			}
		}

		if (endX == -1) {
			if (!closest) {
				return -1;
			}

			int best = Integer.MAX_VALUE;
			int bestDistance = Integer.MAX_VALUE;
			for (int x = strategy.destX - APPROACH_RADIUS; x <= strategy.destX + APPROACH_RADIUS; ++x) {
				for (int y = strategy.destY - APPROACH_RADIUS; y <= strategy.destY + APPROACH_RADIUS; ++y) {
					if (x >= 0 && y >= 0 && x < width && y < height && finder.via[x][y] != 0) {
						int dx = x - strategy.destX;
						int dy = y - strategy.destY;
						int score = dx * dx + dy * dy;
						if (score < best || score == best && finder.distance[x][y] < bestDistance) {
							best = score;
							bestDistance = finder.distance[x][y];
							endX = x;
							endY = y;
						}
					}
				}
			}

			if (endX == -1) {
				return -1;
			}
		}

		// Walks back from the end to the start, keeping the end and every tile where the direction
		// changes, then reverses them into walking order.
		int count = 0;
		int x = endX;
		int y = endY;
		int lastDir = -1;
		while (finder.via[x][y] != 9) {
			int dir = finder.via[x][y] - 1;
			if (dir != lastDir && count < bufferX.length) {
				bufferX[count] = x;
				bufferY[count++] = y;
				lastDir = dir;
			}
			x -= DX[dir];
			y -= DY[dir];
		}

		if (count == 0) {
			bufferX[0] = x;
			bufferY[0] = y;
			return 1;
		}

		for (int i = 0, j = count - 1; i < j; ++i, --j) {
			int t = bufferX[i];
			bufferX[i] = bufferX[j];
			bufferX[j] = t;
			t = bufferY[i];
			bufferY[i] = bufferY[j];
			bufferY[j] = t;
		}
		return count;
	}
}
