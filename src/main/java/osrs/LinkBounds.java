package osrs;

/**
 * Where a link in the login box's text was drawn: the x it is centred on and its width.
 */
public class LinkBounds {

	public int centerX;

	public int width;

	public LinkBounds(int centerX, int width) {
		this.centerX = centerX;
		this.width = width;
	}
}
