package osrs;

/**
 * An on/off client setting.
 */
public class BetaFlag {

	boolean enabled;

	public boolean isEnabled(int garbage) {
		return this.enabled;
	}
}
