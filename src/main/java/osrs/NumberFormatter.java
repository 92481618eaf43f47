package osrs;

/**
 * Queues spot effects sent by the server.
 */
public class NumberFormatter {

	/**
	 * Plays spot effect id at the centre of tile x, y of the plane, height local units above the
	 * ground, after delay client cycles.
	 */
	static void queueSpotAnimation(int plane, int x, int y, int height, int id, int delay, byte garbage) {
		WorldViewImpl view = ClientData2.current;
		if (view == null) {
			return;
		}

		int localX = x * 128 + 64;
		int localY = y * 128 + 64;
		int z = SettingDeltaImpl.interpolateHeight(view, localX, localY, plane, 0) - height;
		view.graphicsObjects.linkNodeBefore(new Projectile2(id, plane, localX, localY, z, delay, client.cycle));
	}

	/** The value in decimal; with grouped set, with a comma between each group of three digits. */
	static String format(int value, boolean grouped, int garbage) {
		return grouped ? String.format(java.util.Locale.ROOT, "%,d", value) : Integer.toString(value);
	}
}
