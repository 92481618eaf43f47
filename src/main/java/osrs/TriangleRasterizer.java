package osrs;

/**
 * The shared state of 3D drawing and its entry points: sine and cosine tables (2048 steps to a
 * turn, scaled by 65536), reciprocals, the HSL palette, the projection centre and scale, the clip
 * bounds relative to the centre, and the triangle fills a model's faces go through. The fills hand
 * the triangle to the current AbstractRasterizer, which draws into Rasterizer2D's buffer with the
 * settings in renderContext.
 *
 * <p>Model faces pass the corners' y values before their x values, then their depths.
 */
public final class TriangleRasterizer {

	public static final int[] sinTable = new int[2048];

	public static final int[] cosTable = new int[2048];

	/** 65536 / i, for dividing by a depth difference. */
	public static final int[] reciprocalTable = new int[32768];

	/**
	 * RGB of every packed HSL colour: hue in bits 10-15, saturation in bits 7-9, lightness in bits
	 * 0-6.
	 */
	public static final int[] palette = new int[65536];

	/** The textures faces are drawn with. */
	public static TextureSource textureSource = new TextureSource();

	/** Settings of the face being drawn: transparency and whether spans need clipping. */
	public static RenderContext renderContext = new RenderContext();

	/** The rasterizer the fills go to; the default one until another is chosen. */
	static AbstractRasterizer rasterizer;

	/** Where the projection centre lies in the buffer. */
	static int centerX;
	static int centerY;

	/** Projection scale: screen pixels per unit of x over depth. */
	static int scale = 512;

	/** The clip bounds, relative to the centre. */
	static int minX;
	static int maxX;
	static int minY;
	static int maxY;

	/** The last column of the clip area, relative to its left edge. */
	static int maxIndex;

	static {
		for (int i = 0; i < 2048; ++i) {
			sinTable[i] = (int) (65536.0D * Math.sin((double) i * 0.0030679615D));
			cosTable[i] = (int) (65536.0D * Math.cos((double) i * 0.0030679615D));
		}

		for (int i = 1; i < reciprocalTable.length; ++i) {
			reciprocalTable[i] = 65536 / i;
		}

		setBrightness(0.8D);
	}

	private TriangleRasterizer() {
	}

	/** Makes the default rasterizer the current one. */
	public static void init() {
		setRasterizer((AbstractRasterizer) AbstractRasterizer.defaultRasterizer);
	}

	/** Sends the fills to rasterizer, with the shared render settings. */
	public static void setRasterizer(AbstractRasterizer next) {
		rasterizer = next;
		if (next != null) {
			next.context = renderContext;
		}
	}

	static AbstractRasterizer current() {
		if (rasterizer == null) {
			init();
		}
		return rasterizer;
	}

	/**
	 * Fills the palette. brightness is the gamma applied to every channel: 1 leaves the colours as
	 * they are, lower values brighten them.
	 */
	public static void setBrightness(double brightness) {
		int index = 0;
		for (int hue = 0; hue < 64; ++hue) {
			double h = (double) hue / 64.0D + 0.0078125D;
			for (int saturation = 0; saturation < 8; ++saturation) {
				double s = (double) saturation / 8.0D + 0.0625D;
				for (int lightness = 0; lightness < 128; ++lightness) {
					double l = (double) lightness / 128.0D;
					double q = l < 0.5D ? l * (1.0D + s) : l + s - l * s;
					double p = 2.0D * l - q;
					double r = hueToChannel(p, q, h + 1.0D / 3.0D);
					double g = hueToChannel(p, q, h);
					double b = hueToChannel(p, q, h - 1.0D / 3.0D);
					int red = (int) (Math.pow(r, brightness) * 256.0D);
					int green = (int) (Math.pow(g, brightness) * 256.0D);
					int blue = (int) (Math.pow(b, brightness) * 256.0D);
					int rgb = (Math.min(red, 255) << 16) + (Math.min(green, 255) << 8) + Math.min(blue, 255);
					// 0 is the transparent colour, so black is stored as 1.
					palette[index++] = rgb == 0 ? 1 : rgb;
				}
			}
		}
	}

	static double hueToChannel(double p, double q, double t) {
		if (t < 0.0D) {
			t += 1.0D;
		} else if (t > 1.0D) {
			t -= 1.0D;
		}

		if (t * 6.0D < 1.0D) {
			return p + (q - p) * 6.0D * t;
		} else if (t * 2.0D < 1.0D) {
			return q;
		} else if (t * 3.0D < 2.0D) {
			return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
		} else {
			return p;
		}
	}

	/** Draws into pixels (width by height, with depth as its depth buffer or null for none). */
	public static void setRasterBuffer(int[] pixels, int width, int height, float[] depth) {
		Rasterizer2D.bind(pixels, width, height, depth);
	}

	/** Puts the projection centre in the middle of Rasterizer2D's clip area; the spans end at its right edge (buffer x, as the rasterizer fills). */
	public static void resetRasterizer() {
		maxIndex = Rasterizer2D.clipMaxX - 1;
		renderContext.clipRight = maxIndex + 1;
		setOrigin((Rasterizer2D.clipMinX + Rasterizer2D.clipMaxX) / 2, (Rasterizer2D.clipMinY + Rasterizer2D.clipMaxY) / 2);
	}

	/** Puts the projection centre at (x, y) of the buffer. */
	public static void setOrigin(int x, int y) {
		centerX = x;
		centerY = y;
		minX = Rasterizer2D.clipMinX - x;
		maxX = Rasterizer2D.clipMaxX - x;
		minY = Rasterizer2D.clipMinY - y;
		maxY = Rasterizer2D.clipMaxY - y;
	}

	public static void setScale(int value) {
		scale = value;
	}

	public static int getCenterX() {
		return centerX;
	}

	public static int getCenterY() {
		return centerY;
	}

	public static int getScale() {
		return scale;
	}

	public static int getMinX() {
		return minX;
	}

	public static int getMaxX() {
		return maxX;
	}

	public static int getMinY() {
		return minY;
	}

	public static int getMaxY() {
		return maxY;
	}

	public static int getMaxIndex() {
		return maxIndex;
	}

	// ---- model face fills: corners' y, then x, then depth ----

	/** One colour over the whole face. */
	public static void fillFlat(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int rgb) {
		current().drawTriangleImpl(x0, y0, x1, y1, x2, y2, z0, z1, z2, rgb);
	}

	/** One colour, moved toward the override colour (hue, saturation, lightness; -1 keeps a channel) by amount/128. */
	public static void fillGouraud(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int rgb, byte hue, byte saturation, byte lightness, byte amount) {
		int target = palette[(hue == -1 ? 0 : hue & 63) << 10 | (saturation == -1 ? 0 : saturation & 7) << 7 | (lightness == -1 ? 0 : lightness & 127)];
		int weight = amount & 255;
		int red = blendChannel(rgb >> 16 & 255, target >> 16 & 255, weight, hue != -1 || saturation != -1 || lightness != -1);
		int green = blendChannel(rgb >> 8 & 255, target >> 8 & 255, weight, hue != -1 || saturation != -1 || lightness != -1);
		int blue = blendChannel(rgb & 255, target & 255, weight, hue != -1 || saturation != -1 || lightness != -1);
		current().drawTriangleImpl(x0, y0, x1, y1, x2, y2, z0, z1, z2, red << 16 | green << 8 | blue);
	}

	static int blendChannel(int value, int target, int weight, boolean apply) {
		return apply ? value + ((target - value) * weight >> 7) : value;
	}

	/** The three corners' HSL colours blended across the face. */
	public static void fillTextured(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int hsl0, int hsl1, int hsl2) {
		current().drawTriangleWideImpl(x0, y0, x1, y1, x2, y2, z0, z1, z2, hsl0, hsl1, hsl2);
	}

	/** As fillTextured, with every corner moved toward the override colour first. */
	public static void fillTexturedGouraud(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int hsl0, int hsl1, int hsl2, byte hue, byte saturation, byte lightness, byte amount) {
		current().drawTriangleWideImpl(x0, y0, x1, y1, x2, y2, z0, z1, z2, AbstractRasterizer.packHsl(hsl0, hue, saturation, lightness, amount), AbstractRasterizer.packHsl(hsl1, hue, saturation, lightness, amount), AbstractRasterizer.packHsl(hsl2, hue, saturation, lightness, amount));
	}

	/**
	 * A textured face: the corners' HSL colours shade the texture, which is mapped by the view-space
	 * points (tx, ty, tz) of the texture's triangle.
	 */
	public static void fillTexturedPoly(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int hsl0, int hsl1, int hsl2, int tx0, int tx1, int tx2, int ty0, int ty1, int ty2, int tz0, int tz1, int tz2, int texture) {
		current().drawTexturedPolygonImpl(x0, y0, x1, y1, x2, y2, z0, z1, z2, hsl0, hsl1, hsl2, tx0, ty0, tz0, tx1, ty1, tz1, tx2, ty2, tz2, texture);
	}

	// ---- the same draws with the corners as (x, y) pairs ----

	public static void drawGouraudTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
		current().drawTriangleWideImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
	}

	public static void drawShadedTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int color) {
		current().drawTriangleImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, color);
	}

	public static void drawTexturedPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int tx0, int ty0, int tz0, int tx1, int ty1, int tz1, int tx2, int ty2, int tz2, int textureId) {
		current().drawTexturedPolygonImpl(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2, tx0, ty0, tz0, tx1, ty1, tz1, tx2, ty2, tz2, textureId);
	}
}
