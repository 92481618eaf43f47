package osrs;

/**
 * A rotation, scale and translation, turned into a matrix by Mat4.setFromTransform.
 */
public class Transform {

	public Alerts rotation = new Alerts();

	public Vec3 scale = new Vec3(1.0F, 1.0F, 1.0F);

	public Vec3 translation = new Vec3(0.0F, 0.0F, 0.0F);

	/**
	 * Sorts names[from..to] (both inclusive) in ascending order, moving the shorts of values along
	 * with them. An empty range (to below from) changes nothing.
	 */
	static void sortByName(String[] names, short[] values, int from, int to, int garbage) {
		if (to <= from) {
			return;
		}
		Integer[] order = new Integer[to - from + 1];
		for (int i = 0; i < order.length; ++i) {
			order[i] = from + i;
		}
		java.util.Arrays.sort(order, (a, b) -> names[a].compareTo(names[b]));
		String[] sortedNames = new String[order.length];
		short[] sortedValues = new short[order.length];
		for (int i = 0; i < order.length; ++i) {
			sortedNames[i] = names[order[i]];
			sortedValues[i] = values[order[i]];
		}
		System.arraycopy(sortedNames, 0, names, from, order.length);
		System.arraycopy(sortedValues, 0, values, from, order.length);
	}
}
