package osrs;

/**
 * Packs ids into cache keys.
 */
public class KeyUtil {

	/**
	 * One key for three ids: the first in the high 32 bits, then the low 16 bits of the second and
	 * of the third, so equal triples always give the same key.
	 */
	static long pack(int first, int second, int third, int garbage) {
		return (long) first << 32 | (long) (second & 65535) << 16 | (long) (third & 65535);
	}
}
