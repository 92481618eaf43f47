package osrs;

/**
 * The transform groups an animation works on. Per group: its type (0 sets the pivot, 1
 * translates, 2 rotates, 3 scales, 5 changes face transparency) and the labels of the vertices (or
 * faces, for type 5) it moves. A skeletal animation also has the bone skeleton it poses.
 */
public class ModelHeader {

	public int groupCount;

	public int[] types;

	public int[][] groups;

	public SequenceLoader skeleton;

	/** The bone skeleton, or null when the animation has none. */
	public SequenceLoader getSkeleton(int garbage) {
		return this.skeleton;
	}
}
