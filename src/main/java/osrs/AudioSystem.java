package osrs;

import java.util.PriorityQueue;

/**
 * The player of one song: whether it is playing, its volume, and the queue of loading jobs its
 * loader threads work through (see IgnoreMessages).
 */
public class AudioSystem {

	/** Loading jobs, most urgent (lowest priority value) first. */
	final PriorityQueue pending = new PriorityQueue(16, new PriorityComparator());

	/** Output volume, 0 (silent) and up. */
	int volume;

	/** Whether the song is playing. */
	boolean playing;

	public void setVolume(int volume, int garbage) {
		this.volume = volume;
	}

	/** True while the player plays its song. */
	public static boolean isActive(AudioSystem player, int garbage) {
		return player.playing;
	}

	public static boolean isReady(AudioSystem player, int garbage) {
		return player.playing;
	}

	/** Position in the song, in ticks. */
	int position;

	/** Stops the player from being mixed until it is started again. */
	public static void release(AudioSystem player, int garbage) {
		player.playing = false;
	}

	public void stop(byte garbage) {
		this.playing = false;
	}

	/** Moves to a position in the song. */
	public void seek(int position, int garbage) {
		this.position = position;
	}
}
