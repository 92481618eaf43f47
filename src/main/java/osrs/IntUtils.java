package osrs;

/**
 * Results of a login request made on the login box (client.loginResult).
 */
public class IntUtils {

	/** The typed username can be logged in with: the login goes ahead. */
	static final int LOGIN_OK = 1;

	/** There is nothing to log in with. */
	static final int LOGIN_FAILED = 0;
}
