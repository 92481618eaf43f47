package osrs;

/**
 * Addresses of the game's web pages.
 */
public class UrlHelper {

	/** The address of a web service: its sub-domain under the game's site, over https when secure. */
	static String buildUrl(String service, boolean secure, byte garbage) {
		return (secure ? "https://" : "http://") + service + ".game.example/";
	}
}
