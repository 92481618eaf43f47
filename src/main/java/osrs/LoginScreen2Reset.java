package osrs;

/**
 * Starts a login from the title screen's first page.
 */
public class LoginScreen2Reset {

	/** Leaves the first page for the username and password screen, with the password cleared. */
	static void resetLoginState(byte garbage) {
		LoginNavigator.setScreen(true, garbage);
	}
}
