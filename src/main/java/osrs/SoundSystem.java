package osrs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The client's sound: at start the output (the provider ObjectFactory hands on a SoundChannelImpl,
 * SessionMode.stateSink, mixing SoundMixer.mixer) and the "Sound Engine" (SoundThread) run on a
 * schedule, a block of samples each time; each client cycle the song tasks (PendingList.entries)
 * are stepped, the songs playing handed to the mixer and the queued sound effects
 * (client.soundIds) played; the server's song and sound packets.
 */
public class SoundSystem {

	/**
	 * Server packets: play a song (group of the music index; 65535 stops the songs) with the fade
	 * timings, play a sound effect (below 256, as queued sounds are packed), crossfade from the
	 * song playing to another with the fade timings.
	 */
	static final int SONG = 40;
	static final int SOUND = 41;
	static final int CROSSFADE = 42;
	static final int LAST = 49;

	static SoundThread thread;

	/** Why the output has no device, or null when it has one. */
	static String noDevice;

	/**
	 * Opens the output through the provider and runs the sound thread on the executor (one of its
	 * own without one), a block of samples each run: as often as the output plays them.
	 */
	static void start(ScheduledExecutorService executor) {
		ConfigType.setFileStore(new ObjectFactory(), (byte) 88);
		SoundChannel channel = TitleScreenUtils.titleFont.getEntry((byte) 0);
		try {
			channel.open(channel.blockFrames * 8);
		} catch (Throwable t) {
			// As a client with no sound card: the mixing runs, the channel drops what it mixes.
			noDevice = String.valueOf(t);
			client.logger.info("no sound device: {}", noDevice);
		}
		channel.stream = SoundMixer.mixer;
		SessionMode.stateSink = channel;
		thread = new SoundThread();
		thread.streams[0] = channel;
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor(task -> {
				Thread daemon = new Thread(task, "Sound Engine");
				daemon.setDaemon(true);
				return daemon;
			});
		}
		executor.scheduleAtFixedRate(thread, 0L, 1000000L * channel.blockFrames / SoundChannel.sampleRate, TimeUnit.MICROSECONDS);
	}

	/** One client cycle of the sound: the song tasks, the songs playing, the sound effects. */
	static void cycle() {
		while (!PendingList.entries.isEmpty()) {
			Task task = (Task) PendingList.entries.get(0);
			if (!task.advance()) {
				break;
			}
			// A task may have queued others (RouteEntry): only the task itself is done.
			PendingList.entries.remove(task);
		}
		AudioSystem[] players = new AudioSystem[PendingList.playing.size()];
		for (int i = 0; i < players.length; ++i) {
			players[i] = ((CharFilterAlpha) PendingList.playing.get(i)).player;
		}
		SoundMixer.mixer.players = players;
		playSounds();
		playAreaSounds();
	}

	/**
	 * The locations' area sounds (AmbientSound) on the player's plane, in game: each looped while
	 * the player is nearer its area than its range (sizeX, in local units), louder nearer, and
	 * stopped beyond it.
	 */
	static void playAreaSounds() {
		PlayerActor local = LocalPlayerHolder.localPlayer;
		int plane = ClientData2.current == null ? 0 : ClientData2.current.plane;
		int playing = 0;
		for (AmbientSound sound = (AmbientSound) AmbientSound.ambientSounds.peekFirstNode(); sound != null; sound = (AmbientSound) AmbientSound.ambientSounds.advanceCursor()) {
			int volume = 0;
			if (local != null && client.gameState == 30 && sound.plane == plane && sound.soundEffectId >= 0) {
				int distance = Math.max(Math.max(sound.minX - local.x, local.x - sound.maxX), Math.max(sound.minY - local.y, local.y - sound.maxY));
				if (distance < sound.sizeX) {
					volume = Preferences2.current.areaSoundVolume * 2 * (sound.sizeX - Math.max(0, distance)) / sound.sizeX;
				}
			}
			if (volume <= 0) {
				if (sound.soundHandle != null) {
					SoundMixer.mixer.unregister(sound.soundHandle);
					sound.soundHandle = null;
				}
				continue;
			}
			if (sound.soundHandle == null) {
				DataStore data = SoundEffect.load(PendingList.soundBank, sound.soundEffectId);
				if (data == null) {
					continue;
				}
				sound.soundHandle = SoundHandle.createHandle(data, 0, data.samples.length, data.samples.length);
				sound.soundHandle.setLoopCount(-1);
				SoundMixer.mixer.register(sound.soundHandle);
			}
			sound.soundHandle.volume = volume;
			++playing;
		}
		areaSoundsPlaying = playing;
	}

	/** The area sounds playing after the last cycle, and the volume of the last sound effect played. */
	static int areaSoundsPlaying;
	static int lastSoundVolume;

	/** Stops and drops the locations' area sounds: a region load puts in its own. */
	static void clearAreaSounds() {
		for (AmbientSound sound = (AmbientSound) AmbientSound.ambientSounds.peekFirstNode(); sound != null; sound = (AmbientSound) AmbientSound.ambientSounds.advanceCursor()) {
			if (sound.soundHandle != null) {
				SoundMixer.mixer.unregister(sound.soundHandle);
			}
		}
		AmbientSound.ambientSounds.clearNodes();
	}

	/**
	 * Plays the queued sound effects whose delay (in cycles) has run out: from the sound index at
	 * their volume, a sound placed on a tile (a radius above 0) fainter with its distance from the
	 * local player and not at all beyond the radius.
	 */
	static void playSounds() {
		int kept = 0;
		for (int i = 0; i < client.soundCount; ++i) {
			if (client.soundDelays[i] > 0) {
				--client.soundDelays[i];
				client.soundIds[kept] = client.soundIds[i];
				client.soundDelays[kept] = client.soundDelays[i];
				client.soundVolumes[kept] = client.soundVolumes[i];
				client.soundPitches[kept] = client.soundPitches[i];
				client.soundBuffers[kept] = client.soundBuffers[i];
				client.soundRadii[kept] = client.soundRadii[i];
				++kept;
				continue;
			}
			// Packed as SoundChannel2.queueSoundEffect packs it: the tile (when placed) above the id.
			int packed = client.soundIds[i];
			int id = packed & 255;
			int volume = client.soundVolumes[i];
			int radius = client.soundRadii[i];
			PlayerActor local = LocalPlayerHolder.localPlayer;
			if (radius > 0 && local != null) {
				int distance = Math.max(Math.abs((packed >> 16) - local.pathX[0]), Math.abs((packed >> 8 & 255) - local.pathY[0]));
				volume = distance > radius ? 0 : volume * (radius + 1 - distance) / (radius + 1);
			}
			DataStore data = client.soundBuffers[i] != null ? client.soundBuffers[i] : SoundEffect.load(PendingList.soundBank, id);
			if (data != null && volume > 0) {
				SoundHandle handle = SoundHandle.createHandle(data, 0, 0, data.samples.length);
				handle.volume = volume * Preferences2.current.soundEffectVolume / 127;
				SoundMixer.mixer.register(handle);
				lastSoundVolume = handle.volume;
			}
		}
		client.soundCount = kept;
	}

	/** The song and sound packets. */
	static void handle(int opcode, PacketBuffer buffer, int length) {
		if (opcode == SONG) {
			int id = buffer.readUnsignedShort();
			RenderUtils.layout(buffer.readUnsignedByte(0), buffer.readUnsignedByte(0), buffer.readUnsignedByte(0), buffer.readUnsignedByte(0), (byte) 10);
			if (id == 65535) {
				ResizeMode.flushPending(0);
			} else {
				// The song is played in a new slot, at the music volume.
				CharFilterAlpha slot = new CharFilterAlpha();
				slot.fileId = 0;
				slot.fadeTarget = Preferences2.current.musicVolume;
				PendingList.pending.clear();
				PendingList.pending.add(slot);
				PlayerComparator.resetAndSortEntries(ScreenManager.mainScreen, id, (byte) 64);
			}
		} else if (opcode == CROSSFADE) {
			int id = buffer.readUnsignedShort();
			RenderUtils.layout(buffer.readUnsignedByte(0), buffer.readUnsignedByte(0), buffer.readUnsignedByte(0), buffer.readUnsignedByte(0), (byte) 10);
			crossfade(id);
		} else if (opcode == SOUND) {
			client.soundIds[client.soundCount] = buffer.readUnsignedShort();
			client.soundDelays[client.soundCount] = buffer.readUnsignedByte(0);
			client.soundVolumes[client.soundCount] = buffer.readUnsignedByte(0);
			client.soundPitches[client.soundCount] = 0;
			client.soundBuffers[client.soundCount] = null;
			client.soundRadii[client.soundCount] = 0;
			++client.soundCount;
			client.flushSounds(-1);
		}
	}

	/**
	 * Crossfades from the song playing to the song: it loads and starts silent, then both songs
	 * being ready, RouteEntry fades it in and the other out (with no song playing it plays).
	 */
	static void crossfade(int id) {
		CharFilterAlpha next = new CharFilterAlpha();
		next.fileId = 0;
		next.fadeTarget = Preferences2.current.musicVolume;
		if (PendingList.playing.isEmpty()) {
			PendingList.pending.clear();
			PendingList.pending.add(next);
			PlayerComparator.resetAndSortEntries(ScreenManager.mainScreen, id, (byte) 64);
			return;
		}
		CharFilterAlpha current = (CharFilterAlpha) PendingList.playing.get(0);
		next.archive = ScreenManager.mainScreen;
		next.groupId = id;
		PendingList.pending.clear();
		PendingList.pending.add(current);
		PendingList.pending.add(next);
		PendingList.primaryList.clear();
		PendingList.primaryList.add(next);
		PendingList.entries.clear();
		PendingList.entries.add(new SongLoadTask(new ModelLoader(null), PendingList.patchSource, PendingList.patchBank, PendingList.soundBank));
		PendingList.entries.add(new Task(null) {
			@Override
			public boolean step(int garbage) {
				PendingList.primaryList.add(0, current);
				PendingList.secondaryList.clear();
				PendingList.secondaryList.add(current);
				PendingList.secondaryList.add(next);
				RouteEntry.buildMenuEntries(PendingList.fadeOutDelay, PendingList.fadeOutSteps, PendingList.fadeInDelay, PendingList.fadeInSteps, (byte) 3);
				return true;
			}
		});
	}

	/** The sound's state: the songs queued and playing, the output's frames and last peak, the sound effects mixed and the last one's volume, the area sounds playing, the samples decoded. */
	public static String status() {
		StringBuilder line = new StringBuilder("queued [");
		// Copies, as the client thread changes the lists while others read this.
		for (Object song : PendingList.primaryList.toArray()) {
			if (song != null) {
				line.append(name((CharFilterAlpha) song)).append(';');
			}
		}
		line.append("] playing [");
		for (Object song : PendingList.playing.toArray()) {
			CharFilterAlpha playing = (CharFilterAlpha) song;
			if (playing != null) {
				line.append(name(playing)).append(playing.player.playing ? " at volume " + playing.player.volume : " stopped").append(';');
			}
		}
		SoundChannel output = SessionMode.stateSink;
		line.append("] frames mixed ").append(output == null ? 0 : output.framesMixed).append(", peak ").append(output == null ? 0 : output.peak);
		line.append(", sound effects mixed ").append(SoundMixer.mixer.soundsMixed).append(" (the last at volume ").append(lastSoundVolume).append("), area sounds playing ").append(areaSoundsPlaying);
		line.append(", samples decoded ").append(Globals.decoded);
		return line.append(noDevice == null ? "" : ", no device (" + noDevice + ")").toString();
	}

	static String name(CharFilterAlpha song) {
		return song.name != null ? song.name : "song " + song.groupId;
	}
}
