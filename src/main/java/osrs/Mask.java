package osrs;

/**
 * A palette sprite: one byte per pixel indexing palette, where index 0 is transparent. width and
 * height are the stored pixels; xOffset and yOffset place them inside the maxWidth by maxHeight
 * frame.
 */
public class Mask {

	public int maxWidth;

	public int maxHeight;

	public int xOffset;

	public int yOffset;

	public int width;

	public int height;

	public int[] palette;

	public byte[] pixels;

	/** Draws the sprite's frame with its top-left corner at (x, y), clipped to Rasterizer2D's clip. */
	public void drawAt(int x, int y) {
		int left = x + this.xOffset;
		int top = y + this.yOffset;
		int startColumn = Math.max(0, Rasterizer2D.clipMinX - left);
		int startRow = Math.max(0, Rasterizer2D.clipMinY - top);
		int endColumn = Math.min(this.width, Rasterizer2D.clipMaxX - left);
		int endRow = Math.min(this.height, Rasterizer2D.clipMaxY - top);

		for (int row = startRow; row < endRow; ++row) {
			int source = row * this.width + startColumn;
			int target = (top + row) * Rasterizer2D.width + left + startColumn;
			for (int column = startColumn; column < endColumn; ++column, ++source, ++target) {
				int index = this.pixels[source] & 255;
				if (index != 0) {
					Rasterizer2D.pixels[target] = this.palette[index];
				}
			}
		}
	}

	/** Same as drawAt. */
	public void renderAt(int x, int y) {
		this.drawAt(x, y);
	}
}
