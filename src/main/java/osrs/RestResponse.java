package osrs;

/**
 * The reply to a REST request: its status code and body, or the error that ended it.
 */
public class RestResponse {

	/** HTTP status code; -1 when the request failed before a reply. */
	public final int status;

	/** Body of the reply; null for a failure. */
	public final byte[] body;

	/** Why the request failed; null for a reply. */
	public final String error;

	public RestResponse(int status, byte[] body) {
		this.status = status;
		this.body = body;
		this.error = null;
	}

	/** A failed request. */
	public RestResponse(String error) {
		this.status = -1;
		this.body = null;
		this.error = error;
	}
}
