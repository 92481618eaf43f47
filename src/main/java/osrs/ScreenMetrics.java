package osrs;

/** Title screen layout: the height of the login box's option radio buttons (their width is MouseHandler.lastFocusTime). */
public class ScreenMetrics {

	static int fieldHeight;
}
