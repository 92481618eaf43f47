package osrs;

/**
 * Colour model conversion for generated palettes.
 */
public class HsvConverter {

	/**
	 * Converts hue, saturation and value (brightness), each in 0..1, to a packed 0xRRGGBB colour.
	 * The hue wraps, so 1.0 is red again; for example (0, 1, 1) gives 0xFF0000 and (1/3, 1, 0.5)
	 * gives 0x008000.
	 */
	static int toRgb(float hue, float saturation, float value) {
		int red;
		int green;
		int blue;
		if (saturation == 0.0F) {
			red = green = blue = (int) (value * 255.0F + 0.5F);
		} else {
			float sector = (hue - (float) Math.floor(hue)) * 6.0F;
			float fraction = sector - (float) Math.floor(sector);
			float low = value * (1.0F - saturation);
			float falling = value * (1.0F - saturation * fraction);
			float rising = value * (1.0F - saturation * (1.0F - fraction));
			float r;
			float g;
			float b;
			switch ((int) sector) {
				case 0:
					r = value;
					g = rising;
					b = low;
					break;
				case 1:
					r = falling;
					g = value;
					b = low;
					break;
				case 2:
					r = low;
					g = value;
					b = rising;
					break;
				case 3:
					r = low;
					g = falling;
					b = value;
					break;
				case 4:
					r = rising;
					g = low;
					b = value;
					break;
				default:
					r = value;
					g = low;
					b = falling;
					break;
			}

			red = (int) (r * 255.0F + 0.5F);
			green = (int) (g * 255.0F + 0.5F);
			blue = (int) (b * 255.0F + 0.5F);
		}

		return red << 16 | green << 8 | blue;
	}
}
