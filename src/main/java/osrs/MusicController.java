package osrs;

/** Applies the brightness setting to the colour palette. */
public class MusicController {

	/** The brightness in use: the gamma of ColorTable, 0.5 (brightest) to 1.0 (darkest). */
	static double brightness = 0.8D;

	static void setVolume(double brightness) {
		if (MusicController.brightness != brightness) {
			MusicController.brightness = brightness;
			ColorTable.build(brightness);
		}
	}
}
