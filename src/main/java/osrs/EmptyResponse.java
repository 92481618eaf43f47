package osrs;

/**
 * Checks on the date of birth typed on the login box.
 */
public class EmptyResponse {

	/** The response that carries nothing. */
	static final EmptyResponse DEFAULT = new EmptyResponse();

	/** The date of birth last checked, or null; forgotten when the client starts again. */
	static java.util.Date instance;

	/** The earliest date of birth taken: 1 January 1900, UTC. */
	static final long EARLIEST = -2208988800000L;

	/** Whether the date is after 1 January 1900. */
	static boolean isValidDate(java.util.Date date, int garbage) {
		return date.getTime() > EARLIEST;
	}
}
