/*
 * Stand-in for the game's server: the cache part. Placeholder until the plain cache is built.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheService {

	public void serve(InputStream in, OutputStream out) throws IOException {
	}
}
