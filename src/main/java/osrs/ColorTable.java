package osrs;

/**
 * The client's colour palette: table maps a 16-bit HSL colour (hue in the top 6 bits, saturation
 * in the next 3, lightness in the low 7) to RGB, with the brightness setting applied as a gamma.
 */
public class ColorTable {

	/** The second tone each recolourable body part is modelled in (see ColorPalette). */
	static final short[] keys = {ColorPalette.hsl(2, 4, 30), ColorPalette.hsl(21, 4, 30), ColorPalette.hsl(42, 4, 30), ColorPalette.hsl(10, 4, 10), ColorPalette.hsl(4, 3, 60)};

	/** RGB by HSL colour; never 0, which means transparent. */
	static final int[] table = new int[65536];

	static {
		build(0.8D);
	}

	/** Rebuilds the table; brightness is the gamma applied to each channel (lower is brighter). */
	static void build(double brightness) {
		int index = 0;
		for (int hue = 0; hue < 64; ++hue) {
			double h = (double) hue / 64.0D + 0.0078125D;
			for (int saturation = 0; saturation < 8; ++saturation) {
				double s = (double) saturation / 8.0D + 0.0625D;
				for (int lightness = 0; lightness < 128; ++lightness) {
					double l = (double) lightness / 128.0D;
					double r = l;
					double g = l;
					double b = l;
					if (s != 0.0D) {
						double q = l < 0.5D ? l * (1.0D + s) : l + s - l * s;
						double p = 2.0D * l - q;
						r = hueToChannel(p, q, h + 1.0D / 3.0D);
						g = hueToChannel(p, q, h);
						b = hueToChannel(p, q, h - 1.0D / 3.0D);
					}
					int red = (int) (Math.pow(r, brightness) * 256.0D);
					int green = (int) (Math.pow(g, brightness) * 256.0D);
					int blue = (int) (Math.pow(b, brightness) * 256.0D);
					int rgb = Math.min(red, 255) << 16 | Math.min(green, 255) << 8 | Math.min(blue, 255);
					table[index++] = rgb == 0 ? 1 : rgb;
				}
			}
		}
	}

	/** One RGB channel of an HSL colour, t being the hue shifted for that channel. */
	static double hueToChannel(double p, double q, double t) {
		if (t < 0.0D) {
			t += 1.0D;
		}
		if (t > 1.0D) {
			t -= 1.0D;
		}
		if (6.0D * t < 1.0D) {
			return p + (q - p) * 6.0D * t;
		}
		if (2.0D * t < 1.0D) {
			return q;
		}
		if (3.0D * t < 2.0D) {
			return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
		}
		return p;
	}

	/** The config group hitsplat definitions are stored in, one file per id. */
	static final int HITSPLAT_GROUP = 32;

	/**
	 * The hitsplat definition with this id, decoded once and then kept in SceneUpdater.auxCache. A
	 * missing file gives a default definition, cached as well.
	 */
	static SceneUpdater getSceneUpdater(int id, int garbage) {
		SceneUpdater definition = (SceneUpdater) SceneUpdater.auxCache.get((long) id);
		if (definition != null) {
			return definition;
		}

		byte[] data = SceneUpdater.archive == null ? null : SceneUpdater.archive.getFile(HITSPLAT_GROUP, id, 0);
		definition = new SceneUpdater();
		if (data != null) {
			SceneUpdater.decode(definition, new Buffer3(data), 0);
		}
		SceneUpdater.auxCache.put(definition, (long) id);
		return definition;
	}
}
