package osrs;

import net.runelite.api.MainBufferProvider;

/**
 * A frame buffer: width by height RGB pixels, row by row. The one bound last is target, and
 * Rasterizer2D draws into its pixels.
 */
public class Canvas2D implements MainBufferProvider {

	/** The frame buffer being drawn into, or null before one is bound. */
	static Canvas2D target;

	public final int[] pixels;

	public final int width;

	public final int height;

	/** Depth of each pixel, for the 3D rasterizer. */
	final float[] depth;

	public Canvas2D(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
		this.depth = new float[width * height];
	}

	/** Makes this buffer the target and Rasterizer2D's raster, clipped to the whole buffer. */
	public void bind() {
		target = this;
		Rasterizer2D.bind(this.pixels, this.width, this.height, this.depth);
	}

	@Override
	public int[] getPixels() {
		return this.pixels;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	/** Hands the finished frame to the client's draw callback, which presents it. */
	public void flush() {
		client instance = AnimatedObject.gameClient;
		if (instance != null && instance.getCallbacks() != null) {
			instance.getCallbacks().draw(this, null, 0, 0);
		}
	}
}
