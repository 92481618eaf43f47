/*
 * Exercises Rasterizer2D, which draws into a 16 by 12 pixel array that is rebound before each
 * test. The tests cover clip handling, rectangles, lines, filled circles, alpha blending and
 * vertical gradients. A clip is left, top, right, bottom, with right and bottom excluded: a clip
 * from 2 to 8 fills columns 2 to 7. The plain variants write the colour exactly as given. The
 * Opaque variants, and the alpha fills here, add an 0xff top byte.
 */
package osrs;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class Rasterizer2DTest {

	private static final int W = 16;
	private static final int H = 12;
	/**
	 * Row-major buffer: pixel x, y sits at y * W + x.
	 */
	private final int[] px = new int[W * H];

	@Before
	public void bind() {
		new client();
		Rasterizer2D.bind(px, W, H, null);
	}

	/** Rows of the buffer, '.' for 0 and the low hex digit of anything else. */
	private String rows(int fromY, int toY) {
		StringBuilder s = new StringBuilder();
		for (int y = fromY; y < toY; y++) {
			for (int x = 0; x < W; x++) {
				int p = px[y * W + x];
				s.append(p == 0 ? '.' : Character.forDigit(p & 15, 16));
			}
			s.append('\n');
		}
		return s.toString();
	}

	/**
	 * getClip fills the array as left, top, right, bottom.
	 */
	private int[] clip() {
		int[] c = new int[4];
		Rasterizer2D.getClip(c);
		return c;
	}

	@Test
	public void clipIsClampedToTheBufferAndOnlyEverNarrowed() {
		// The out-of-range edges are clamped: -4 becomes 0 and 40 becomes W.
		Rasterizer2D.setClipBounds(-4, 2, 40, 9);
		assertArrayEquals(new int[] {0, 2, W, 9}, clip());
		// Each call narrows the current clip: 0,2,16,9 becomes 3,2,10,9, then 3,4,10,8, then
		// 5,4,9,8.
		Rasterizer2D.intersectClip(3, 0, 10, 20);
		Rasterizer2D.restrictClip(1, 4, 12, 8);
		Rasterizer2D.shrinkClip(5, 0, 9, 20);
		assertArrayEquals(new int[] {5, 4, 9, 8}, clip());
		int[] saved = new int[4];
		Rasterizer2D.exportClip(saved);
		Rasterizer2D.resetClip();
		assertArrayEquals(new int[] {0, 0, W, H}, clip());
		Rasterizer2D.setClip(saved);
		assertArrayEquals(saved, clip());
	}

	@Test
	public void rectanglesFillOnlyTheClippedArea() {
		Rasterizer2D.setClipBounds(2, 1, 8, 4);
		Rasterizer2D.fillRect(-3, -3, 7, 6, 0x5);
		Rasterizer2D.fillRect(0, 3, 1, 5, 0x6); // left of the clip
		Rasterizer2D.fillRect(9, 0, 4, 4, 0x6); // right of the clip
		Rasterizer2D.fillRect(6, 2, 10, 10, 0x7);
		assertEquals("................\n"
				+ "..55............\n"
				+ "..55..77........\n"
				+ "......77........\n"
				+ "................\n", rows(0, 5));
		assertEquals(0x7, px[2 * W + 6]);

		Rasterizer2D.resetClip();
		// Only the corner inside the buffer, x 14..15 and y 10..11, is written: four pixels.
		Rasterizer2D.fillRectOpaque(14, 10, 5, 5, 0x123456);
		assertEquals(0xff123456, px[11 * W + 15]);
		assertEquals(4, Arrays.stream(px).filter(p -> p == 0xff123456).count());
	}

	@Test
	public void linesIncludeBothEndsInEitherDirectionAndClipPerPixel() {
		// Both endpoints are drawn in either direction. The line from 14,10 reaches up to row 2,
		// and the line from 9 back to 3 fills columns 3 to 9.
		Rasterizer2D.drawLine(1, 1, 9, 4, 0x1);
		Rasterizer2D.drawLine(14, 10, 12, 2, 0x2);
		Rasterizer2D.drawLine(9, 11, 3, 11, 0x3);
		assertEquals("................\n"
				+ ".11.............\n"
				+ "...11.......2...\n"
				+ ".....111....2...\n"
				+ "........11...2..\n"
				+ ".............2..\n"
				+ ".............2..\n"
				+ ".............2..\n"
				+ "..............2.\n"
				+ "..............2.\n"
				+ "..............2.\n"
				+ "...3333333......\n", rows(0, 12));

		// The same slope through a clip: pixels off the clip are skipped, the rest stay on the
		// line.
		Arrays.fill(px, 0);
		Rasterizer2D.setClipBounds(3, 2, 9, 4);
		Rasterizer2D.drawLineOpaque(1, 1, 9, 4, 0x1);
		Rasterizer2D.drawLineOpaque(5, 0, 5, 11, 0x4);
		assertEquals("................\n"
				+ "................\n"
				+ "...114..........\n"
				+ ".....411........\n"
				+ "................\n", rows(0, 5));
		assertEquals(0xff000001, px[2 * W + 3]);
	}

	@Test
	public void circlesAreSymmetricAndClipped() {
		// Radius 4 around 7,5 spans rows 1 to 9. The middle five rows are nine pixels wide,
		// columns 3 to 11.
		Rasterizer2D.fillCircle(7, 5, 4, 0x1);
		assertEquals("................\n"
				+ ".....11111......\n"
				+ "....1111111.....\n"
				+ "...111111111....\n"
				+ "...111111111....\n"
				+ "...111111111....\n"
				+ "...111111111....\n"
				+ "...111111111....\n"
				+ "....1111111.....\n"
				+ ".....11111......\n"
				+ "................\n", rows(0, 11));

		Arrays.fill(px, 0);
		// Clipped to columns 2..8 and rows 2..5, the circle keeps only those rows, and each row
		// stops at column 8.
		Rasterizer2D.setClipBounds(2, 2, 9, 6);
		Rasterizer2D.fillCircle(7, 5, 4, 0x1);
		assertEquals("................\n"
				+ "................\n"
				+ "....11111.......\n"
				+ "...111111.......\n"
				+ "...111111.......\n"
				+ "...111111.......\n"
				+ "................\n", rows(0, 7));

		// Blended circles cover the same pixels; half of red over blue.
		int[] solid = px.clone();
		Arrays.fill(px, 0x0000ff);
		Rasterizer2D.fillCircleAlpha(7, 5, 4, 0xff0000, 128);
		int[] alpha = px.clone();
		Arrays.fill(px, 0x0000ff);
		Rasterizer2D.fillCircleBlend(7, 5, 4, 0xff0000, 128);
		for (int i = 0; i < px.length; i++) {
			// Half of 0xff0000 over 0x0000ff leaves 0x7f in both red and blue. The blend keeps a
			// zero top byte, while the alpha fill sets 0xff.
			int expected = solid[i] == 0 ? 0x0000ff : 0x7f007f;
			assertEquals("pixel " + i, expected, px[i]);
			assertEquals("pixel " + i, solid[i] == 0 ? 0x0000ff : 0xff7f007f, alpha[i]);
		}
	}

	@Test
	public void blendsAndGradientsMixTheChannels() {
		Arrays.fill(px, 0x0000ff);
		// The alpha rectangle covers only x 0 and 1, so pixel 2 keeps its blue.
		Rasterizer2D.fillRectAlpha(0, 0, 2, 1, 0xff0000, 128);
		Rasterizer2D.drawAlphaRectangle(4, 0, 3, 3, 0x00ff00, 64);
		assertEquals(0xff7f007f, px[0]);
		assertEquals(0xff7f007f, px[1]);
		assertEquals(0x0000ff, px[2]);
		// A quarter of green over blue, on the outline only.
		assertEquals(0xff003fbf, px[W + 4]);
		assertEquals(0xff003fbf, px[2 * W + 6]);
		assertEquals(0x0000ff, px[W + 5]);

		// Rows clipped off the top still advance the gradient.
		Rasterizer2D.setClipBounds(0, 5, W, H);
		// The four rows, y 4 to 7, are each a quarter further along. Red 0xff gives 0x3f, 0x7f,
		// 0xbf and blue 0xfc gives 0x3f, 0x7e, 0xbd. Row 4 is clipped away and row 8 is outside
		// the gradient.
		Rasterizer2D.fillVerticalGradient(0, 4, 1, 4, 0x000000, 0xfffffc);
		assertEquals(0x0000ff, px[4 * W]);
		assertEquals(0xff3f3f3f, px[5 * W]);
		assertEquals(0xff7f7f7e, px[6 * W]);
		assertEquals(0xffbfbfbd, px[7 * W]);
		assertEquals(0x0000ff, px[8 * W]);
	}
}
