package osrs;

/**
 * What the login box remembers between title screens.
 */
public class LoginState {

	/** Set when the client state was reset, so the login screen starts afresh. */
	static boolean resetPending;

	/** The remembered username ("" when none); kept in the file at PathUtils.getPath. */
	static String lastUsername = "";
}
