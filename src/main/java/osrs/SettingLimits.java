package osrs;

/**
 * Number of settings (varps) the cache defines.
 */
public class SettingLimits {

	public static int count;
}
