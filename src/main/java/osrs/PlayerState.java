package osrs;

/**
 * The canvas height in pixels; the width is NpcActor.npcCount. Both follow the canvas when it is
 * resized.
 */
public class PlayerState {

	/** Players in the local scene. */
	public static int playerCount;

	public static int canvasHeight = 503;
}
