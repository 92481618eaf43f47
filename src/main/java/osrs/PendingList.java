package osrs;

import java.util.ArrayList;

/**
 * The state of the music: the songs being switched to and those being switched away from, the
 * tasks that carry out a switch, and the archives and timings a switch uses.
 */
public class PendingList {

	/** Told when a playing song is flushed (SoundTrackable). */
	public static final ArrayList listeners = new ArrayList();

	/** The songs being switched to (CharFilterAlpha). */
	public static final ArrayList primaryList = new ArrayList();

	/** The songs playing until the switch completes, to be faded out. */
	public static final ArrayList secondaryList = new ArrayList();

	/** The songs started and not yet stopped. */
	public static final ArrayList playing = new ArrayList();

	/** The songs requested while logged out, kept for when the player logs in. */
	public static final ArrayList hiddenSlots = new ArrayList();

	/** The tasks of the current switch, run in order (Task). */
	public static final ArrayList entries = new ArrayList();

	/** Archives the song loader reads patches and samples from. */
	public static Archive patchSource;
	public static Archive patchBank;
	public static Archive soundBank;

	/** Steps a fade-out and a fade-in take, and the steps waited before each starts. */
	public static int fadeOutSteps;
	public static int fadeOutDelay;
	public static int fadeInSteps;
	public static int fadeInDelay;

	/** Things waiting to be taken up: songs to load, and listeners of flushed sound slots. */
	public static final ArrayList pending = new ArrayList();
}
