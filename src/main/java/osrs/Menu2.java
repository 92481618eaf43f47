package osrs;

/**
 * The right-click menu as a whole.
 */
public class Menu2 {

	/** Closes the right-click menu and drops its entries. */
	static void reset(int garbage) {
		client.menuVisible = false;
		client.popupMenu.resetSubmenus();
		client.popupMenu.entryCount = 0;
	}
}
