package osrs;

/**
 * Small helpers over int arrays.
 */
public class ArrayHelper {

	/** Sets array[start .. start + count - 1] to 0. */
	public static void clearRange(int[] array, int start, int count) {
		for (int index = start; index < start + count; ++index) {
			array[index] = 0;
		}
	}
}
