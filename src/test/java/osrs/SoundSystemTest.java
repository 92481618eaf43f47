package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import net.runelite.api.hooks.Callbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SoundSystemTest {

	/** A sound of 2000 samples at 100. */
	static DataStore flat() {
		byte[] samples = new byte[2000];
		Arrays.fill(samples, (byte) 100);
		return new DataStore(AudioConfig.outputRate, samples, 0, samples.length, false);
	}

	@Before
	public void reset() {
		SoundEffect.rendered.put(7, flat());
		SoundMixer.mixer.streams.clear();
		client.soundCount = 0;
		client.gameState = 30;
		Preferences2.current = new Preferences2();
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		LocalPlayerHolder.localPlayer = new PlayerActor();
		LocalPlayerHolder.localPlayer.pathX[0] = 50;
		LocalPlayerHolder.localPlayer.pathY[0] = 50;
		LocalPlayerHolder.localPlayer.x = 50 * 128 + 64;
		LocalPlayerHolder.localPlayer.y = 50 * 128 + 64;
	}

	@After
	public void tearDown() {
		SoundEffect.rendered.remove(7);
		SoundMixer.mixer.streams.clear();
		AmbientSound.ambientSounds.clearNodes();
		client.soundCount = 0;
		client.gameState = 0;
		LocalPlayerHolder.localPlayer = null;
		ActiveScene.instance = LocalPlayerHolder2.topLevelWorld = LocalPlayerHolder2.localPlayer = null;
		ObjectDefinition.objectArchive = null;
	}

	/**
	 * The song player starts each note on time as a voice held at its level for its length, then
	 * falling; at the song's end it starts over while the earlier voices play out; its volume
	 * scales the mix, and a stopped player adds nothing.
	 */
	@Test
	public void playsTheNotesOnTimeAndLoopsTheSong() {
		AudioSystem player = new AudioSystem();
		AudioSystem.Track track = new AudioSystem.Track();
		track.length = 1000;
		track.starts = new int[] {0, 500};
		track.lengths = new int[] {AudioSystem.ENVELOPE_STEP, AudioSystem.ENVELOPE_STEP};
		track.levels = new int[] {256, 256};
		track.samples = new DataStore[] {flat(), flat()};
		player.track = track;
		player.volume = 128;
		int[] out = new int[1200];
		player.renderInto(out, 0, 1200);
		assertEquals(0, out[0]);

		player.playing = true;
		player.renderInto(out, 0, 1200);
		// 100 * level * 128 >> 8: the first note at 256, then in its second 10 ms 4/5 of it.
		assertEquals(12800, out[0]);
		assertEquals(12800, out[219]);
		assertEquals(10200, out[220]);
		// The second note at 500 joins the first, whose level is 3/5 by then.
		assertEquals(7650, out[499]);
		assertEquals(7650 + 12800, out[500]);
		// At 1000 the song starts over: the first note again, beside both notes falling.
		assertEquals(12800 + 2550 + 7650, out[1000]);
		// The first note's first voice has ended (five steps of 220 samples).
		assertEquals(12800 + 7650, out[1100]);
	}

	/** The server's song packet without a song (65535) stops the songs playing, to start from the top next time. */
	@Test
	public void theSongPacketWithoutASongStopsTheSongs() {
		CharFilterAlpha song = new CharFilterAlpha();
		song.player.playing = true;
		song.player.position = 5000;
		PendingList.playing.add(song);
		PacketBuffer buffer = new PacketBuffer(8);
		buffer.array[0] = (byte) 255;
		buffer.array[1] = (byte) 255;
		LoginConnection.handlePacket(SoundSystem.SONG, buffer, 6);
		assertFalse(song.player.playing);
		assertEquals(0, song.player.position);
		assertTrue(PendingList.playing.isEmpty());
	}

	/**
	 * The stand-in's sample (a 110 Hz tone compressed by oggenc) through the patch bank: the
	 * codec setup read once, the sample decoded on first use (DeferredResource) to PCM that
	 * follows the tone.
	 */
	@Test
	public void aSampleOfThePatchBankDecodesToItsTone() throws Exception {
		byte[][] stored = server.Sounds.sample(110, 22050);
		SourceLoader loader = new SourceLoader(null, new Archive() {
			@Override
			public byte[] getFile(int group, int file, int garbage) {
				return stored[group];
			}
		});
		int decoded = Globals.decoded;
		DataStore sample = loader.sample(1);
		assertTrue(sample.samples.length > 20000);
		assertEquals(decoded + 1, Globals.decoded);
		// Half the full level: the decoded samples lie near 63 sin(2 pi 110 t) after a lag.
		double best = 0;
		for (int lag = 0; lag < 200; lag++) {
			double dot = 0;
			for (int i = 1000; i < 20000; i++) {
				dot += sample.samples[i] * 63 * Math.sin(2 * Math.PI * 110 * (i + lag) / 22050.0);
			}
			best = Math.max(best, dot / 19000 / (63 * 63 / 2.0));
		}
		assertTrue("correlation " + best, best > 0.9);
		assertSame(sample, loader.sample(1));
		assertEquals(decoded + 1, Globals.decoded);
	}

	/** The server's varp packet. */
	static void varp(int id, int value) {
		PacketBuffer buffer = new PacketBuffer(8);
		buffer.array[0] = (byte) (id >> 8);
		buffer.array[1] = (byte) id;
		buffer.array[5] = (byte) value;
		LoginConnection.handlePacket(LoginConnection.VARP, buffer, 6);
	}

	/**
	 * The varps of the settings (by their definitions' setting types: 1 brightness, 3 music, 4
	 * sound effects, 10 area sounds) set the brightness, the volume of the song playing and of
	 * a following sound effect, and the area sounds' volume.
	 */
	@Test
	public void theSettingsVarpsSetTheVolumesOfWhatPlays() {
		SettingDefinitions.archive = new Archive() {
			@Override
			public byte[] getFile(int group, int file, int garbage) {
				return new byte[] {5, 0, (byte) (file - 300), 0};
			}
		};
		CharFilterAlpha song = new CharFilterAlpha();
		song.player.playing = true;
		PendingList.playing.add(song);
		varp(303, 4);
		assertEquals(0, song.player.volume);
		varp(303, 0);
		assertEquals(255, song.player.volume);
		PendingList.playing.clear();

		varp(304, 2);
		client.soundIds[0] = 7;
		client.soundVolumes[0] = 255;
		client.soundCount = 1;
		SoundSystem.playSounds();
		assertEquals(255 * 64 / 127, ((SoundHandle) SoundMixer.mixer.streams.get(0)).volume);

		varp(310, 1);
		assertEquals(96, Preferences2.current.areaSoundVolume);
		int before = TriangleRasterizer.palette[1000];
		varp(301, 4);
		assertTrue(TriangleRasterizer.palette[1000] != before);
		SettingDefinitions.cache.clear();
		SettingDefinitions.archive = null;
	}

	/**
	 * A sound queued by an animation frame plays at its volume, fainter the further its tile is
	 * from the player's and not at all beyond its radius; one with a delay waits that many cycles.
	 */
	@Test
	public void frameSoundsFadeWithDistanceAndWaitTheirDelay() {
		SequenceDefinition sequence = new SequenceDefinition();
		sequence.frameSounds = new CharClass[] {new CharClass(7, 0, 255, 4), new CharClass(7, 2, 200, 0)};
		// Two tiles east of the player, then five.
		AsyncModelLoader.applyFrame(sequence, 0, 52 * 128 + 64, 50 * 128 + 64, false, 0);
		AsyncModelLoader.applyFrame(sequence, 0, 55 * 128 + 64, 50 * 128 + 64, false, 0);
		AsyncModelLoader.applyFrame(sequence, 1, 0, 0, false, 0);
		SoundSystem.playSounds();
		assertEquals(1, SoundMixer.mixer.streams.size());
		assertEquals(255 * 3 / 5, ((SoundHandle) SoundMixer.mixer.streams.get(0)).volume);
		assertEquals(1, client.soundCount);

		SoundSystem.playSounds();
		assertEquals(1, SoundMixer.mixer.streams.size());
		SoundSystem.playSounds();
		assertEquals(2, SoundMixer.mixer.streams.size());
		assertEquals(200, ((SoundHandle) SoundMixer.mixer.streams.get(1)).volume);
		assertEquals(0, client.soundCount);
	}

	/**
	 * The region load puts in the area sound of a location whose definition has one (opcode 78:
	 * sound 7 within 3 tiles), after emptying the last load's; it loops while the player is
	 * within its range of the location, louder nearer, and stops once the player walks beyond it.
	 */
	@Test
	public void loadedLocationsAreaSoundsLoopWithinTheirRange() throws InterruptedException {
		ObjectDefinition.objectArchive = new Archive() {
			@Override
			public byte[] getFile(int group, int file, int garbage) {
				return file == 9 ? new byte[] {78, 0, 7, 3, 0, 0} : null;
			}
		};
		ActiveScene.instance = LocalPlayerHolder2.topLevelWorld = LocalPlayerHolder2.localPlayer = new WorldViewImpl(-1, 104, 104, 0, null);
		Camera.regionIds = new int[] {0};
		ModelCache.mapData = new byte[1][];
		// Location 9 on plane 0 at 51,50, type 10, rotation 0.
		LandscapeCache.landscapeData = new byte[][] {{0, 1, 0, 9, 0, 51, 50, 10, 0}};
		for (int load = 0; load < 2; ++load) {
			client.gameState = 25;
			client.reloadPending = true;
			LoaderHolder.tickLoader(0);
			for (int i = 0; i < 500 && !client.loadTask.isDone(); i++) {
				Thread.sleep(10);
			}
			LoaderHolder.tickLoader(0);
			client.gameState = 30;
			SoundSystem.cycle();
			assertEquals(1, SoundMixer.mixer.streams.size());
		}
		SoundHandle handle = (SoundHandle) SoundMixer.mixer.streams.get(0);
		// 64 units west of the location: 320 of the range of 384 left.
		assertEquals(254 * 320 / 384, handle.volume);
		assertTrue(SoundSystem.status().contains("area sounds playing 1,"));
		int[] out = new int[4000];
		SoundMixer.mixer.renderInto(out, 0, 4000);
		assertTrue("looped", out[3999] != 0);

		LocalPlayerHolder.localPlayer.x += 384;
		SoundSystem.cycle();
		assertEquals(254 * 192 / 384, handle.volume);
		LocalPlayerHolder.localPlayer.x -= 1000;
		SoundSystem.cycle();
		assertTrue(SoundMixer.mixer.streams.isEmpty());
		assertNull(((AmbientSound) AmbientSound.ambientSounds.peekFirstNode()).soundHandle);
	}
}
