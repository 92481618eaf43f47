package osrs;

import java.io.File;

/**
 * Where the client keeps its own files.
 */
public class PathUtils {

	/** The file the remembered username is kept in: in the user's home directory. */
	static String getPath(byte garbage) {
		return new File(System.getProperty("user.home", "."), ".client_username").getPath();
	}
}
