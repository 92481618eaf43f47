package osrs;

/** Title screen layout: the right edge of the login box, in canvas pixels. */
public class TitleLayout {

	static int titleRight;
}
