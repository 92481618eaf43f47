package osrs;

/**
 * A bone of a skeleton: its parent bone, its rest pose, and its pose for the frame last applied.
 * Transforms use row vectors, so a point goes through the left matrix of a product first.
 */
public class Bone {

	/** Index of the parent bone in the skeleton, or -1 for a root. */
	public int parent = -1;

	/** Inverse of the bone's rest transform: takes a model-space point into bone space. */
	public final Mat4 inverseBind = new Mat4();

	/** The bone's posed transform in model space. */
	final Mat4 world = new Mat4();

	/** inverseBind × world: moves a vertex from its rest position to its posed one. */
	final Mat4 skin = new Mat4();

	/** The frame the bone was last posed for, or -1. */
	int posedFrame = -1;

	/** Poses the bone for frame: local is its transform relative to the parent (null for none). */
	void pose(Mat4 local, Bone parentBone, int frame) {
		this.world.copyFrom(local, 0);
		if (parentBone != null) {
			Mat4.multiply(this.world, parentBone.world, 0);
		}

		this.skin.copyFrom(this.inverseBind, 0);
		Mat4.multiply(this.skin, this.world, 0);
		this.posedFrame = frame;
	}

	/** The skinning transform for frameIndex; identity when the bone was not posed for it. */
	public Mat4 getTransform(int frameIndex, int garbage) {
		return this.posedFrame == frameIndex ? this.skin : Mat4.IDENTITY;
	}
}
