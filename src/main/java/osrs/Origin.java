package osrs;

/**
 * Cycles added to an animation's progress through its frame when two frames are blended.
 */
public class Origin {

	public static int offset;
}
