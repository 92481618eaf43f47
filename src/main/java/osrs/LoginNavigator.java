package osrs;

/**
 * Moves the login box between its screens.
 */
public class LoginNavigator {

	/**
	 * Shows the username and password screen, the cursor on the username when none is typed and
	 * on the password otherwise; clearPassword also drops the typed password.
	 */
	static void setScreen(boolean clearPassword, byte garbage) {
		if (clearPassword) {
			TitleScreenUtils.statusText = "";
		}
		TitleScreenUtils.cursorY = TitleScreenUtils.titleText.length() == 0 ? 0 : 1;
		IntegerValueHandler.setLastIndex(2, (byte) 0);
	}
}
