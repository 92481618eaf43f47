package osrs;

/**
 * The "forgotten password" link under the username and password fields, once drawn; null before.
 */
public class LoginLinkBounds {

	static LinkBounds helpLinkRect;
}
