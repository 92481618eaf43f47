package osrs;

/**
 * Whether the client can take a date of birth itself; otherwise the page to set it is opened.
 */
public class LoginFeatures {

	static boolean supported = true;
}
