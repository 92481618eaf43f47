package osrs;

/**
 * Sends the authenticator code typed on the login box.
 */
public class WidgetRoot {

	/** Starts the login again with the typed code, when it has all six digits. */
	static void reset(byte garbage) {
		if (OtpHolder.otpInput.length() < 6) {
			ChatHelper.sendMessage("", "Please enter the 6-digit code", "from your authenticator.", 0);
			return;
		}
		ChatHelper.sendMessage("", "Connecting to server...", "", 0);
		Timer.setLoginStep(20, garbage);
	}
}
