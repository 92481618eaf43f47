package osrs;

/**
 * The box a world map element's label or sprite takes up, in pixels: hit tests on the map use
 * width (centred on the element) and height (below it).
 */
public class AnimationSequence {

	int width;

	int height;

	AnimationSequence(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
