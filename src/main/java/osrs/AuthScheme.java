package osrs;

/** An HTTP authorization scheme and the prefix its Authorization header value starts with. */
public class AuthScheme {

	static final AuthScheme BASIC = new AuthScheme("Basic");
	static final AuthScheme BEARER = new AuthScheme("Bearer");

	final String prefix;

	AuthScheme(String prefix) {
		this.prefix = prefix;
	}

	static String getPrefix(AuthScheme scheme, short garbage) {
		return scheme.prefix;
	}
}
