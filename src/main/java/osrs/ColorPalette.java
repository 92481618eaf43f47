package osrs;

/**
 * The colours a player can pick for each of the five recolourable parts of the body (hair, torso,
 * legs, feet, skin), as 16-bit HSL colours: 6 bits hue, 3 bits saturation, 7 bits lightness. A
 * model part drawn in ColorKeys.keys[i] takes the chosen colour of palette i; its second tone,
 * drawn in ColorTable.keys[i], takes the matching entry of TexturePalette.palettes[i].
 */
public class ColorPalette {

	public static final short[][] palettes = new short[5][];

	static {
		// Hair, clothes and feet run round the hue circle at two lightness levels; skin (part 4)
		// keeps one warm hue and steps through lightness, and only its first 8 are offered.
		for (int part = 0; part < 4; ++part) {
			palettes[part] = new short[24];
			for (int i = 0; i < 24; ++i) {
				int hue = i % 12 * 5 + part * 2 & 63;
				int lightness = i < 12 ? 40 + part * 6 : 80 + part * 4;
				palettes[part][i] = hsl(hue, 5, lightness);
			}
		}
		palettes[4] = new short[12];
		for (int i = 0; i < 12; ++i) {
			palettes[4][i] = hsl(4, 3, 100 - i * 7);
		}
	}

	/** The second tone of each palette entry: the same colour, darker. */
	static short[][] secondTones() {
		short[][] tones = new short[5][];
		for (int part = 0; part < 5; ++part) {
			tones[part] = new short[palettes[part].length];
			for (int i = 0; i < palettes[part].length; ++i) {
				int color = palettes[part][i];
				tones[part][i] = (short) (color & ~127 | Math.max(0, (color & 127) - 20));
			}
		}
		return tones;
	}

	static short hsl(int hue, int saturation, int lightness) {
		return (short) ((hue & 63) << 10 | (saturation & 7) << 7 | lightness & 127);
	}
}
