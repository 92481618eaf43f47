package osrs;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs REST calls on its own daemon threads (named after the client, see RestThreadFactory) and
 * hands back a RestRequest for each.
 */
public class RestClient {

	/** Name the request threads are given, e.g. "world-rest-request-1". */
	final String name;

	final ExecutorService executor;

	public RestClient(String name, int threads) {
		this.name = name;
		this.executor = Executors.newFixedThreadPool(threads, new RestThreadFactory(this));
	}

	/** Starts a call; its RestRequest reports when the response is there. */
	public RestRequest submit(Callable<RestResponse> call) {
		return new RestRequest(this.executor.submit(call));
	}
}
