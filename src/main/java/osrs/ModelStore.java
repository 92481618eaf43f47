package osrs;

/**
 * Model file bytes of the alternate map set (see Platform).
 */
public class ModelStore {

	public static byte[][] modelBytes;
}
