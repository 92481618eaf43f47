package osrs;

/**
 * The kind of login the login box's second form asks for (client.loginTarget).
 */
public class LoginMode {

	static int targetMode;
}
