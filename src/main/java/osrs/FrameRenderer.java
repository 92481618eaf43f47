package osrs;

/**
 * The client's software renderer: it draws into the raster that Rasterizer2D is bound to, and
 * can copy that raster out as a snapshot.
 */
public class FrameRenderer {

	/**
	 * Copies the bound raster into a buffer: its width and height as ints, then each pixel as an
	 * int, row by row. An unbound raster gives a 0 by 0 snapshot.
	 */
	public Buffer3 snapshot() {
		int[] pixels = Rasterizer2D.pixels;
		int width = pixels == null ? 0 : Rasterizer2D.width;
		int height = pixels == null ? 0 : Rasterizer2D.height;
		int count = Math.min(width * height, pixels == null ? 0 : pixels.length);
		Buffer3 buffer = new Buffer3(8 + count * 4);
		buffer.writeInt(width, (byte) 0);
		buffer.writeInt(height, (byte) 0);
		for (int i = 0; i < count; ++i) {
			buffer.writeInt(pixels[i], (byte) 0);
		}
		return buffer;
	}
}
