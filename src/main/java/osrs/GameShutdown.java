package osrs;

/**
 * Closes the world switcher of the title screen.
 */
public class GameShutdown {

	static void closeMenu(int garbage) {
		TitleScreenUtils.isReloading = false;
	}
}
