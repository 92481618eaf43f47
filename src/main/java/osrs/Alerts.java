package osrs;

/**
 * A rotation quaternion (x, y, z, w). Spare instances wait in a shared pool; NodeComparator.takePooled
 * hands one out as identity, with AbstractSortable.poolCount counting the pooled ones.
 */
public class Alerts {

	static ActiveTask alertEntry;

	/** Spare quaternions; the first AbstractSortable.poolCount slots are filled. */
	static Alerts[] pool = new Alerts[100];

	static void showFriendListFull(int garbage) {
		ClientConfig.sendGameMessage("Your friend list is full. Max of 200 for free users, and 400 for members", 0);
	}

	public float x;

	public float y;

	public float z;

	public float w;

	public Alerts() {
		this.reset((byte) 0);
	}

	/**
	 * The rotation by yaw about the y axis, then pitch about the x axis, then roll about the z axis,
	 * in radians.
	 */
	public Alerts(float yaw, float pitch, float roll) {
		float sy = (float) Math.sin(yaw * 0.5F);
		float cy = (float) Math.cos(yaw * 0.5F);
		float sp = (float) Math.sin(pitch * 0.5F);
		float cp = (float) Math.cos(pitch * 0.5F);
		float sr = (float) Math.sin(roll * 0.5F);
		float cr = (float) Math.cos(roll * 0.5F);
		this.x = cy * sp * cr + sy * cp * sr;
		this.y = sy * cp * cr - cy * sp * sr;
		this.z = cy * cp * sr - sy * sp * cr;
		this.w = cy * cp * cr + sy * sp * sr;
	}

	/** Sets the identity rotation. */
	public void clear() {
		this.reset((byte) 0);
	}

	/** Composes other onto this rotation: this becomes this * other (other is applied first). */
	public void addAll(Alerts other, byte garbage) {
		float x = this.w * other.x + this.x * other.w + this.y * other.z - this.z * other.y;
		float y = this.w * other.y - this.x * other.z + this.y * other.w + this.z * other.x;
		float z = this.w * other.z + this.x * other.y - this.y * other.x + this.z * other.w;
		float w = this.w * other.w - this.x * other.x - this.y * other.y - this.z * other.z;
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/** Sets the identity rotation. */
	void reset(byte garbage) {
		this.x = 0.0F;
		this.y = 0.0F;
		this.z = 0.0F;
		this.w = 1.0F;
	}
}
