package osrs;

/**
 * The equipment slots that the appearance code addresses by name; index is the slot's position
 * in the 12-slot equipment array.
 */
public final class BodySlot {

	public static final BodySlot HEAD = new BodySlot(0);
	public static final BodySlot CAPE = new BodySlot(1);
	public static final BodySlot WEAPON = new BodySlot(3);
	public static final BodySlot TORSO = new BodySlot(4);
	public static final BodySlot SHIELD = new BodySlot(5);
	public static final BodySlot ARMS = new BodySlot(6);
	public static final BodySlot LEGS = new BodySlot(7);
	public static final BodySlot HANDS = new BodySlot(9);
	public static final BodySlot JAW = new BodySlot(11);

	/** The camera yaw being animated, 0..2047. */
	public static int cameraYaw;

	/** The right scroll arrow of the world list; null until loaded. */
	public static IndexedSprite rightArrowSprite;

	public final int index;

	BodySlot(int index) {
		this.index = index;
	}
}
