package osrs;

/**
 * The client's connection channel and what hangs off it.
 */
public class ChannelHolder {

	/** Whether assertions are off for this class (its assert checks are then skipped). */
	static final boolean $assertionsDisabled = !ChannelHolder.class.desiredAssertionStatus();

	/** An object change kept for the connection; dropped and made anew when the client starts again. */
	static Cache cache;

	/** Used when the system clipboard cannot be reached. */
	static java.awt.datatransfer.Clipboard localClipboard;

	/** The clipboard text is cut, copied and pasted through: the system one when available. */
	static java.awt.datatransfer.Clipboard getClipboard(client instance, int garbage) {
		try {
			return java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (Throwable unavailable) {
			if (localClipboard == null) {
				localClipboard = new java.awt.datatransfer.Clipboard("client");
			}

			return localClipboard;
		}
	}
}
