package osrs;

/**
 * Whether the client fills the whole screen; a fullscreen client takes only the primary button as
 * a click on the title screen.
 */
public class FullscreenState {

	static boolean active;
}
