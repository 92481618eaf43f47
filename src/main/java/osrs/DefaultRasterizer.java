package osrs;

import net.runelite.api.Rasterizer;

/**
 * The software triangle rasterizer: fills triangles into Rasterizer2D's raster, clipped to its
 * clip rectangle (and, while the render context asks, to its right clip column), blending by the
 * context's alpha and depth-testing against Rasterizer2D.depthBuffer.
 *
 * <p>The depth buffer holds 1 / depth per pixel, 0 meaning nothing drawn yet: a pixel is drawn when
 * it is nearer than what is there. Depths that are not positive skip the test.
 */
final class DefaultRasterizer extends AbstractRasterizer implements Rasterizer {

	DefaultRasterizer() {
		super(TriangleRasterizer.renderContext);
	}

	@Override
	public int[] getPixels() {
		return Rasterizer2D.pixels;
	}

	@Override
	public int getWidth() {
		return Rasterizer2D.width;
	}

	@Override
	public int getHeight() {
		return Rasterizer2D.height;
	}

	@Override
	void drawTriangleImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int color) {
		this.fill(x0, y0, x1, y1, x2, y2, w0, w1, w2, color, color, color);
	}

	/** The corner colours are HSL values, looked up in the palette and blended across the face. */
	@Override
	void drawTriangleWideImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
		this.fill(x0, y0, x1, y1, x2, y2, w0, w1, w2, this.rgb(c0), this.rgb(c1), this.rgb(c2));
	}

	/**
	 * A textured face is drawn in the texture's average colour (hue and saturation), lit by the
	 * corners' lightness; until the texture is loaded, in the corners' own colours.
	 */
	@Override
	void drawTexturedPolygonImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int tx0, int ty0, int tz0, int tx1, int ty1, int tz1, int tx2, int ty2, int tz2, int textureId) {
		int average = TriangleRasterizer.textureSource.textureStore.getColor(textureId, 0);
		this.drawTriangleWideImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, shade(average, c0), shade(average, c1), shade(average, c2));
	}

	@Override
	void drawTexturedPolygonWideImpl(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int tx0, int ty0, int tz0, int tx1, int ty1, int tz1, int tx2, int ty2, int tz2, int textureId) {
		this.drawTexturedPolygonImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2, tx0, ty0, tz0, tx1, ty1, tz1, tx2, ty2, tz2, textureId);
	}

	static int shade(int textureHsl, int cornerHsl) {
		return textureHsl == 0 ? cornerHsl : textureHsl & 0xff80 | cornerHsl & 127;
	}

	int rgb(int hsl) {
		return this.palette[hsl & 0xffff];
	}

	/** Fills the triangle, blending the corner colours (RGB) and depths across it. */
	void fill(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int rgb0, int rgb1, int rgb2) {
		int area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		if (area == 0 || Rasterizer2D.pixels == null) {
			return;
		}

		int right = Rasterizer2D.clipMaxX;
		if (this.context != null && this.context.clipEnabled) {
			right = Math.min(right, this.context.clipRight);
		}
		int minX = Math.max(Rasterizer2D.clipMinX, Math.min(x0, Math.min(x1, x2)));
		int maxX = Math.min(right - 1, Math.max(x0, Math.max(x1, x2)));
		int minY = Math.max(Rasterizer2D.clipMinY, Math.min(y0, Math.min(y1, y2)));
		int maxY = Math.min(Rasterizer2D.clipMaxY - 1, Math.max(y0, Math.max(y1, y2)));
		int alpha = this.context == null ? 0 : this.context.alpha;
		float[] depth = Rasterizer2D.depthBuffer;
		boolean depthTest = depth != null && w0 > 0.0F && w1 > 0.0F && w2 > 0.0F;
		float inverseArea = 1.0F / (float) area;

		for (int y = minY; y <= maxY; ++y) {
			int row = y * Rasterizer2D.width;
			for (int x = minX; x <= maxX; ++x) {
				// Barycentric weights of the corners; all of one sign inside the triangle.
				float b0 = (float) ((x1 - x) * (y2 - y) - (x2 - x) * (y1 - y)) * inverseArea;
				float b1 = (float) ((x2 - x) * (y0 - y) - (x0 - x) * (y2 - y)) * inverseArea;
				float b2 = 1.0F - b0 - b1;
				if (b0 < 0.0F || b1 < 0.0F || b2 < 0.0F) {
					continue;
				}

				int index = row + x;
				if (depthTest) {
					float near = b0 / w0 + b1 / w1 + b2 / w2;
					if (near <= depth[index]) {
						continue;
					}
					depth[index] = near;
				}

				int color = blend(rgb0, rgb1, rgb2, b0, b1, b2);
				if (alpha != 0) {
					int under = Rasterizer2D.pixels[index];
					int keep = 256 - alpha;
					color = ((color & 0xff00ff) * keep + (under & 0xff00ff) * alpha & 0xff00ff00)
						+ ((color & 0xff00) * keep + (under & 0xff00) * alpha & 0xff0000) >>> 8;
				}
				Rasterizer2D.pixels[index] = color;
			}
		}
	}

	static int blend(int rgb0, int rgb1, int rgb2, float b0, float b1, float b2) {
		int red = (int) ((rgb0 >> 16 & 255) * b0 + (rgb1 >> 16 & 255) * b1 + (rgb2 >> 16 & 255) * b2);
		int green = (int) ((rgb0 >> 8 & 255) * b0 + (rgb1 >> 8 & 255) * b1 + (rgb2 >> 8 & 255) * b2);
		int blue = (int) ((rgb0 & 255) * b0 + (rgb1 & 255) * b1 + (rgb2 & 255) * b2);
		return Math.min(red, 255) << 16 | Math.min(green, 255) << 8 | Math.min(blue, 255);
	}
}
