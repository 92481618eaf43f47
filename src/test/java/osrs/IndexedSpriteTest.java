/*
 * Tests IndexedSprite drawing into a screen bound with Rasterizer2D. Palette index 0 is
 * transparent, and drawn pixels get alpha O OR'd in. Clipping is tested both by the clip bounds
 * and by the screen edges. It also tests outline and shadow passes on pixels2, and an unrotated
 * minimap draw.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class IndexedSpriteTest {

	static final int O = 0xFF000000;

	@Test
	public void drawSkipsTransparentPixelsAndClips() {
		int[] screen = new int[8 * 6];
		Rasterizer2D.bind(screen, 8, 6, null);
		// A 3x2 sprite with index 0 at position 1. With offsets (1,1), drawing at (0,0) covers
		// screen rows 1..2, starting at indexes 9 and 17.
		IndexedSprite sprite = new IndexedSprite(new int[] {1, 0, 3, 4, 5, 6}, 3, 2);
		sprite.maxWidth = 5;
		sprite.maxHeight = 4;
		sprite.offsetX = 1;
		sprite.setOffsetY(1);
		// Pre-fills the pixel under the transparent entry to show that it stays untouched.
		screen[8 + 2] = 99;
		sprite.drawAt(0, 0);
		assertArrayEquals(new int[] {1 | O, 99, 3 | O}, java.util.Arrays.copyOfRange(screen, 9, 12));
		assertArrayEquals(new int[] {4 | O, 5 | O, 6 | O}, java.util.Arrays.copyOfRange(screen, 17, 20));
		assertEquals(0, screen[8]);

		// Left clip cuts the first column, bottom and right edges cut the rest.
		java.util.Arrays.fill(screen, 0);
		// Clip x starts at 3. drawSprite at (1,2) plus the offset places the sprite at x 2..4 and
		// y 3..4, so column 2 is cut and screen[3*8+2] stays 0.
		Rasterizer2D.setClipBounds(3, 0, 8, 6);
		IndexedSprite.drawSprite(sprite, 1, 2);
		assertEquals(0, screen[3 * 8 + 2]);
		assertEquals(3 | O, screen[3 * 8 + 4]);
		assertEquals(5 | O, screen[4 * 8 + 3]);
		// With the offset the sprite lands at (6,4). The 8-wide screen keeps columns 6 and 7 and
		// cuts the third column, and rows 4 and 5 both fit.
		sprite.drawAt(5, 3);
		assertEquals(4 | O, screen[5 * 8 + 6]);
		assertEquals(5 | O, screen[5 * 8 + 7]);
		assertEquals(1 | O, screen[4 * 8 + 6]);
	}

	@Test
	public void outlineAndShadowFollowNeighbours() {
		IndexedSprite sprite = new IndexedSprite(3, 3);
		sprite.pixels2[4] = 7;
		// Outline 1 fills only the four edge neighbours of the centre pixel, not the diagonals.
		sprite.addOutline(1);
		assertArrayEquals(new int[] {0, 1, 0, 1, 7, 1, 0, 1, 0}, sprite.pixels2);
		// Only the bottom-right diagonal gets colour 9, beside the outline pixels at 5 and 7.
		sprite.fillOutlineGaps(9);
		assertArrayEquals(new int[] {0, 1, 0, 1, 7, 1, 0, 1, 9}, sprite.pixels2);
	}

	@Test
	public void unrotatedMinimapDrawCopiesAroundTheAnchor() {
		int[] screen = new int[4 * 4];
		Rasterizer2D.bind(screen, 4, 4, null);
		IndexedSprite map = new IndexedSprite(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, 3, 3);
		map.drawRotatedSmooth(1, 1, 2, 2, 2, 2, 0, 256, new int[] {0, 1}, new int[] {2, 1});
		// Only the map's centre pixels 5, 6 and 9 reach the screen; every other screen pixel stays
		// 0.
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 5 | O, 6 | O, 0, 0, 0, 9 | O, 0, 0, 0, 0, 0}, screen);
	}
}
