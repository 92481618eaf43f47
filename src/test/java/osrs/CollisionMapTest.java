/*
 * Checks the tile flags of CollisionMap. New and reset maps are covered, and so are walls of each
 * shape with and without their second set of bits. Removing a wall leaves bits owned by other
 * walls, and blocked rectangles are clipped at the map edges. Each wall sets a bit on its own tile
 * and a matching bit on the neighbouring tile it faces, and removeWall clears the same pair.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CollisionMapTest {

	static final int BLOCKED = 0xFFFFFF;
	static final int OPEN = 0x40000000;

	@Test
	public void newAndResetMapsBlockOnlyTheBorder() {
		// For a 12 by 9 map the open tiles are x 1 to 6 and y 1 to 3. One row and column on the
		// low edges and five on the high edges start blocked.
		CollisionMap map = new CollisionMap(12, 9);
		for (int x = 0; x < 12; ++x) {
			for (int y = 0; y < 9; ++y) {
				boolean open = x >= 1 && x < 7 && y >= 1 && y < 4;
				assertEquals("tile " + x + "," + y, open ? OPEN : BLOCKED, map.getFlags()[x][y]);
			}
		}
		map.addBlockedArea(2, 2, 2, 2, true);
		map.getFlags()[0][0] = 0;
		// initFlags undoes both the blocked area and the hand-cleared corner, restoring the same
		// open and blocked layout as a new map.
		CollisionMap.initFlags(map, -1740458802);
		assertEquals(OPEN, map.flags[2][2]);
		assertEquals(BLOCKED, map.flags[0][0]);
	}

	@Test
	public void wallsMarkBothSidesAndRemovingThemClearsExactlyThoseBits() {
		CollisionMap map = new CollisionMap(104, 104);
		int[][] f = map.flags;
		// With the last argument true each side gets a second, higher bit (65536 and 4096 here).
		// The diagonal call below passes false, so only the low bits 4 and 64 appear.
		map.applyWall(10, 10, 0, 0, true);      // west side
		assertEquals(OPEN | 128 | 65536, f[10][10]);
		assertEquals(OPEN | 8 | 4096, f[9][10]);
		// A type 2 wall at rotation 1 sets two sides at once: 10 = 2 | 8 and 5120 = 1024 | 4096.
		// Its north and east neighbours get the matching opposite bits.
		map.applyWall(20, 20, 2, 1, true);      // north and east corner
		assertEquals(OPEN | 10 | 5120, f[20][20]);
		assertEquals(OPEN | 32 | 16384, f[20][21]);
		assertEquals(OPEN | 128 | 65536, f[21][20]);
		map.applyWall(30, 30, 1, 1, false);     // diagonal pillar
		assertEquals(OPEN | 4, f[30][30]);
		assertEquals(OPEN | 64, f[31][31]);
		map.applyWall(40, 40, 3, 3, true);
		assertEquals(OPEN | 64 | 32768, f[40][40]);
		assertEquals(OPEN | 4 | 2048, f[39][39]);

		// A wall that shares a tile keeps the other's bits when removed.
		map.applyWall(10, 10, 0, 1, false);
		CollisionMap.removeWall(map, 10, 10, 0, 1, false, 0);
		assertEquals(OPEN | 128 | 65536, f[10][10]);
		assertEquals(OPEN, f[10][11]);

		CollisionMap.removeWall(map, 10, 10, 0, 0, true, 0);
		CollisionMap.removeWall(map, 20, 20, 2, 1, true, 0);
		CollisionMap.removeWall(map, 30, 30, 1, 1, false, 0);
		CollisionMap.removeWall(map, 40, 40, 3, 3, false, 0);
		for (int[] tile : new int[][] {{10, 10}, {9, 10}, {20, 20}, {20, 21}, {21, 20}, {30, 30}, {31, 31}}) {
			assertEquals(OPEN, f[tile[0]][tile[1]]);
		}
		// Removed without projectile blocking, so those bits stay.
		assertEquals(OPEN | 32768, f[40][40]);
		assertEquals(OPEN | 2048, f[39][39]);
	}

	@Test
	public void blockedAreasAreClippedToTheMap() {
		CollisionMap map = new CollisionMap(104, 104);
		int[][] f = map.flags;
		// Rectangles running off either edge set the tiles inside the map and nothing else.
		map.addBlockedArea(97, 50, 9, 2, true);
		assertEquals(OPEN | 256 | 131072, f[97][50]);
		assertEquals(OPEN | 256 | 131072, f[98][51]);
		assertEquals(OPEN, f[96][50]);
		assertEquals(OPEN, f[97][52]);
		// Starting at x -2 with width 4 covers x -2 to 1, of which only x 0 and 1 are on the map.
		map.addBlockedArea(-2, 5, 4, 1, false);
		assertEquals(OPEN | 256, f[1][5]);
		assertEquals(OPEN, f[2][5]);
		assertEquals(OPEN, f[1][6]);

		// A blocked floor tile sets the single bit 0x200000.
		map.markBlockedFloorTile(7, 8);
		assertEquals(OPEN | 2097152, f[7][8]);
	}
}
