package osrs;

/**
 * The three message lines of the login box. sendMessage only replaces them; showDialog also turns
 * the login box to its message screen (index 24), whose one button leads back.
 */
final class ChatHelper {

	static void sendMessage(String line1, String line2, String line3, int garbage) {
		TitleScreenUtils.errorText = line1;
		TitleScreenUtils.messageText = line2;
		TitleScreenUtils.hintText = line3;
	}

	static void showDialog(String line1, String line2, String line3, int garbage) {
		sendMessage(line1, line2, line3, garbage);
		IntegerValueHandler.setLastIndex(24, (byte) 0);
	}

	/** Values within this (scaled by the bounds and degree) of zero count as roots (RootFinder). */
	static final float rootTolerance = Math.ulp(1.0F);

	/** Bisection stops once the step is this fraction of the root (RootFinder). */
	static final float relativeTolerance = 4.0F * Math.ulp(1.0F);
}
