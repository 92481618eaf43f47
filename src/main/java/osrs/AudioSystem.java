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

	/**
	 * Per channel type (0 to 15): flags (bit 4: the channel's sound restarts whenever its 20-bit
	 * position wraps), the rate its position advances at (in 1/1048576 of a sample per output
	 * sample, times the output rate), and how a restart treats the loop (0 keeps it).
	 */
	final int[] flags = new int[16];
	final int[] sampleRates = new int[16];
	final int[] modes = new int[16];

	/** Output samples each envelope step of a note lasts (10 ms). */
	static final int ENVELOPE_STEP = AudioConfig.outputRate / 100;

	/** Voices the player mixes at once. */
	int voiceCount = 1;

	/** Set while patches are being loaded for the player. */
	boolean loading;

	/** The song the player plays, as read by PatchFileReader; null before one is loaded. */
	byte[] song;

	{
		java.util.Arrays.fill(this.sampleRates, AudioConfig.outputRate);
	}

	/** Whether a channel of the player is silent: the player is stopped or its volume is 0. */
	static boolean isMuted(AudioSystem player, SoundChannel2 channel, int garbage) {
		return !player.playing || player.volume == 0;
	}

	/**
	 * Starts a channel's envelope again after its sound restarts, unless it is looping: the first
	 * step, at its level.
	 */
	static void updateEnvelope(AudioSystem player, SoundChannel2 channel, boolean looping, int garbage) {
		if (!looping) {
			channel.envelopeIndex = 0;
		}
		applyLevel(channel);
	}

	/** Sets the channel's stream volume from its current envelope step. */
	static void applyLevel(SoundChannel2 channel) {
		if (channel.stream != null && channel.envelope != null && channel.envelope.levels != null) {
			int index = channel.envelopeIndex * 1662510391;
			if (index >= 0 && index < channel.envelope.levels.length) {
				channel.stream.volume = Math.min(256, Math.abs(channel.envelope.levels[index]));
			}
		}
	}

	/**
	 * Moves a channel to its next envelope step once its current one has run out. Returns true when
	 * the channel is done (no further step, or its sound has completed); the channel is then
	 * unlinked. Otherwise the step's samples are counted in remaining again and false is returned.
	 */
	boolean tryMix(SoundChannel2 channel, int[] samples, int offset, int length, byte garbage) {
		int next = channel.envelopeIndex * 1662510391 + 1;
		boolean ended = channel.stream == null || channel.stream.isComplete() || channel.envelope == null || channel.envelope.levels == null || next >= channel.envelope.levels.length;
		if (ended) {
			channel.unlink();
			return true;
		}
		channel.envelopeIndex = next * 64675975;
		applyLevel(channel);
		channel.remaining = ENVELOPE_STEP * -1905144697;
		return false;
	}

	/** Whether patches are being loaded for the player. */
	boolean isBusy(int garbage) {
		return this.loading;
	}

	/**
	 * Takes a song for playing. Its patches come from patchSource through the loader; the song is
	 * ready once the loader has every patch it needs.
	 */
	boolean tryLoad(byte[] song, Archive patchSource, SourceLoader loader, int garbage) {
		this.loading = true;
		boolean ready = loader.isReady(patchSource);
		if (ready) {
			this.song = song;
			this.loading = false;
		}
		return ready;
	}

	/** Goes back to the start of the song. */
	void flush(int garbage) {
		this.position = 0;
	}
}
