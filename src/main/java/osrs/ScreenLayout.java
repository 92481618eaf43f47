package osrs;

/**
 * Title screen layout: the x the login box is centred on.
 */
public class ScreenLayout {

	/** The middle of the title screen, which is 765 pixels wide. */
	static int centerX = 382;
}
