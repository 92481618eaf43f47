package osrs;

/**
 * The seven body parts in kit order (index 0 to 6). slotOrder maps each part to its equipment
 * slot; it is filled on first use.
 */
public final class SlotOrder {

	public static final SlotOrder FIRST = new SlotOrder(0);
	public static final SlotOrder SECOND = new SlotOrder(1);
	public static final SlotOrder THIRD = new SlotOrder(2);
	public static final SlotOrder FOURTH = new SlotOrder(3);
	public static final SlotOrder FIFTH = new SlotOrder(4);
	public static final SlotOrder SIXTH = new SlotOrder(5);
	public static final SlotOrder SEVENTH = new SlotOrder(6);

	/** Equipment slot of each body part; null until first use. */
	public static int[] slotOrder;

	/** The archive of the multi-map configs. */
	public static Archive current;

	public final int index;

	SlotOrder(int index) {
		this.index = index;
	}
}
