package osrs;

/**
 * Splits packed config ids: the archive group is held in the high 16 bits, the file in the low
 * 16 (see EntityUpdater.lookup).
 */
public class ConfigLoader {

	static int load(int configId, byte garbage) {
		return configId >>> 16;
	}
}
