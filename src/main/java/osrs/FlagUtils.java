package osrs;

/**
 * Tests on the bits of an entity tag. A tag holds the scene x in bits 0-6, the scene y in bits
 * 7-13, the entity kind in bits 14-15, the interactive flag in bit 16 and the id from bit 17 on.
 */
public class FlagUtils {

	/** Whether the tag's entity can be interacted with: such entities are picked and marked. */
	public static boolean isFlagSet(long tag) {
		return (tag >>> 16 & 1L) != 0L;
	}
}
