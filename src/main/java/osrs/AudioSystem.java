package osrs;

import java.util.PriorityQueue;

/**
 * The player of one song: whether it is playing, its volume, and the queue of loading jobs its
 * loader threads work through (see IgnoreMessages). It is the sequencer of the song too: mixed by
 * the sound output (StreamMixer), it starts each note of the song on time as a voice
 * (SoundChannel2) over its patch's sample at the note's pitch, which its voice mixer
 * (ResampledAudioStream) plays; at the song's end it starts again.
 *
 * <p>A song (the music index, read by PatchFileReader): the milliseconds of a tick and the song's
 * length in ticks as shorts, the note count as a short, then per note its start and length in
 * ticks as shorts, its patch, key (a MIDI note number) and velocity (0 to 127) as bytes. A patch
 * (group patch of the patch archive, file 0): the key its sample sounds as a byte, and the sound
 * (SoundEffect) in the sound bank its sample is, as a short.
 */
public class AudioSystem extends AudioStream {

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

	/** Position in the song, in samples of the output. */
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
			Track track = Track.decode(song, patchSource, loader);
			if (track == null) {
				return false;
			}
			this.song = song;
			this.track = track;
			this.loading = false;
		}
		return ready;
	}

	/** The song's notes as the sequencer plays them; null before a song is loaded. */
	volatile Track track;

	/** Plays the voices started and not yet ended. */
	final ResampledAudioStream voices = new ResampledAudioStream(this);

	/** The track and position the sequencer is at; another position (a seek) or track starts over there. */
	Track playedTrack;
	int playedPosition = -1;

	/** The next note of the track to start. */
	int nextNote;

	int[] mixBuffer = new int[0];

	/** A song's notes in output samples: start, length, level, and the sample at the note's pitch. */
	static final class Track {
		int length;
		int[] starts;
		int[] lengths;
		int[] levels;
		DataStore[] samples;

		/** The song with its patches' samples, or null while a patch or its sound is missing. */
		static Track decode(byte[] song, Archive patchSource, SourceLoader loader) {
			Buffer3 buffer = new Buffer3(song);
			int tickSamples = buffer.readUnsignedShort(0) * AudioConfig.outputRate / 1000;
			Track track = new Track();
			track.length = buffer.readUnsignedShort(0) * tickSamples;
			int count = buffer.readUnsignedShort(0);
			track.starts = new int[count];
			track.lengths = new int[count];
			track.levels = new int[count];
			track.samples = new DataStore[count];
			java.util.HashMap<Integer, DataStore> pitched = new java.util.HashMap<>();
			for (int i = 0; i < count; ++i) {
				track.starts[i] = buffer.readUnsignedShort(0) * tickSamples;
				track.lengths[i] = buffer.readUnsignedShort(0) * tickSamples;
				int patch = buffer.readUnsignedByte(0);
				int key = buffer.readUnsignedByte(0);
				track.levels[i] = buffer.readUnsignedByte(0) * 2;
				DataStore sample = pitched.get(patch << 8 | key);
				if (sample == null) {
					byte[] definition = patchSource.getFile(patch, 0, 0);
					if (definition == null) {
						return null;
					}
					Buffer3 patchBuffer = new Buffer3(definition);
					int root = patchBuffer.readUnsignedByte(0);
					// The sound: a synthesized one of the sound bank, or with the top bit a sample of the patch bank.
					int sound = patchBuffer.readUnsignedShort(0);
					DataStore base = sound < 32768 ? SoundEffect.load(loader.soundBank, sound) : loader.sample(sound & 32767);
					if (base == null) {
						return null;
					}
					sample = pitch(base, Math.pow(2.0D, (double) (key - root) / 12.0D));
					pitched.put(patch << 8 | key, sample);
				}
				track.samples[i] = sample;
			}
			return track;
		}

		/** The sample played faster by the ratio (higher for a ratio above 1). */
		static DataStore pitch(DataStore base, double ratio) {
			byte[] samples = new byte[(int) (base.samples.length / ratio)];
			for (int i = 0; i < samples.length; ++i) {
				samples[i] = base.samples[(int) (i * ratio)];
			}
			return new DataStore(base.sampleRate, samples, 0, samples.length, false);
		}
	}

	/** Starts note i of the track as a voice: its level held over the note's length, then a short fall. */
	void startVoice(Track track, int i) {
		SoundChannel2 voice = new SoundChannel2();
		voice.sourceData = track.samples[i];
		voice.stream = SoundHandle.createHandle(voice.sourceData, 0, 0, voice.sourceData.samples.length);
		int steps = Math.max(1, track.lengths[i] / ENVELOPE_STEP);
		voice.envelope = new SoundEnvelope();
		voice.envelope.levels = new int[steps + 4];
		for (int step = 0; step < voice.envelope.levels.length; ++step) {
			voice.envelope.levels[step] = step < steps ? track.levels[i] : track.levels[i] * (voice.envelope.levels.length - step) / 5;
		}
		voice.envelopeIndex = 0;
		applyLevel(voice);
		voice.remaining = ENVELOPE_STEP * -1905144697;
		this.voices.streamQueue.linkNodeBefore(voice);
	}

	/** Plays the next samples of the song at the player's volume, starting each note on time. */
	@Override
	protected void renderInto(int[] samples, int offset, int length) {
		Track track = this.track;
		if (!this.playing || this.volume == 0 || track == null || track.length <= 0) {
			return;
		}
		if (track != this.playedTrack || this.position != this.playedPosition) {
			this.voices.streamQueue.clearNodes();
			this.playedTrack = track;
			this.nextNote = 0;
			while (this.nextNote < track.starts.length && track.starts[this.nextNote] < this.position) {
				++this.nextNote;
			}
		}
		if (this.mixBuffer.length < length) {
			this.mixBuffer = new int[length];
		}
		java.util.Arrays.fill(this.mixBuffer, 0, length, 0);
		int done = 0;
		while (done < length) {
			if (this.position >= track.length) {
				this.position = 0;
				this.nextNote = 0;
			}
			while (this.nextNote < track.starts.length && track.starts[this.nextNote] <= this.position) {
				this.startVoice(track, this.nextNote++);
			}
			int until = this.nextNote < track.starts.length ? track.starts[this.nextNote] : track.length;
			int count = Math.min(length - done, until - this.position);
			this.voices.renderInto(this.mixBuffer, done, count);
			done += count;
			this.position += count;
		}
		for (int i = 0; i < length; ++i) {
			samples[offset + i] += this.mixBuffer[i] * this.volume >> 8;
		}
		this.playedPosition = this.position;
	}

	@Override
	protected void skipSamples(int count) {
		Track track = this.track;
		if (!this.playing || this.volume == 0 || track == null || track.length <= 0) {
			this.voices.skipSamples(count);
			return;
		}
		this.renderInto(new int[count], 0, count);
	}

	@Override
	protected AudioStream firstStream() {
		return this.voices;
	}

	@Override
	protected AudioStream peekStream() {
		return this.voices;
	}

	@Override
	protected int getDelay() {
		return 0;
	}

	/** Goes back to the start of the song. */
	void flush(int garbage) {
		this.position = 0;
	}
}
