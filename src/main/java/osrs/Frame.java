package osrs;

/**
 * One frame of a vertex-group animation: for count transform groups of header (indices, in
 * ascending order) the x, y and z values that the group's transform type applies.
 */
public class Frame {

	public ModelHeader header;

	public int count;

	public int[] indices;

	public int[] translateX;

	public int[] translateY;

	public int[] translateZ;
}
