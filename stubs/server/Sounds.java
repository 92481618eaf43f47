// Part of the game server stand-in: the sounds of its plain cache (sound effects, instruments and
// songs, each in the form the client's decoder reads) and the commands that play them.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The sound index (4): plain synthesized sounds (osrs.SoundEffect, osrs.Synthesizer): 1 a chime
 * (the sound effect), 2 a plucked tone at A4 and 3 a bass tone at A2 (the instruments' sounds).
 * The instrument index (15): patch 0 the pluck, patch 1 the bass (root key, sound). The music
 * index (6): "scape main" (group 0) and "harmony" (group 1), a few bars of notes each in the
 * song form of osrs.AudioSystem. The config index (2) gains group 16, the settings' varps.
 *
 * <p>Commands: song ID (plays the song, -1 stops the songs) | crossfade ID (fades from the song
 * playing to the song) | sound ID (plays the sound effect).
 */
public class Sounds
{
	static final int SOUNDS = 4;
	static final int MUSIC = 6;
	static final int PATCHES = 15;

	public static final int SONG = 40;
	public static final int SOUND = 41;
	public static final int CROSSFADE = 42;

	/** Steps the songs fade in over (client cycles). */
	static final int FADE_IN = 50;

	/** The songs: name, then notes of start tick, length in ticks, patch, key, velocity. */
	static final Object[][] SONGS = {
		{"scape main", new int[][] {
			{0, 2, 0, 72, 90}, {2, 2, 0, 76, 90}, {4, 2, 0, 79, 90}, {6, 2, 0, 76, 90},
			{8, 2, 0, 77, 90}, {10, 2, 0, 81, 90}, {12, 2, 0, 84, 90}, {14, 2, 0, 81, 90},
			{16, 2, 0, 79, 90}, {18, 2, 0, 76, 90}, {20, 2, 0, 72, 90}, {22, 2, 0, 76, 90},
			{24, 2, 0, 74, 90}, {26, 2, 0, 77, 90}, {28, 4, 0, 79, 90},
			{0, 8, 1, 48, 110}, {8, 8, 1, 53, 110}, {16, 8, 1, 48, 110}, {24, 8, 1, 55, 110}}},
		{"harmony", new int[][] {
			{0, 4, 0, 69, 90}, {4, 4, 0, 72, 90}, {8, 4, 0, 76, 90}, {12, 4, 0, 74, 90},
			{16, 4, 0, 72, 90}, {20, 4, 0, 71, 90}, {24, 8, 0, 69, 90},
			{0, 16, 1, 45, 110}, {16, 16, 1, 52, 110}}},
	};

	/**
	 * The settings' varps (config group 16, osrs.SettingDefinitions: opcode 5 the setting type):
	 * brightness (1), the music (3), sound effect (4) and area sound (10) volumes.
	 */
	static final int SETTINGS = 16;
	static final int[][] SETTING_TYPES = {{166, 1}, {168, 3}, {169, 4}, {872, 10}};

	/** Milliseconds a song's tick lasts. */
	static final int TICK_MS = 125;

	static void add(CacheService cache) throws IOException
	{
		cache.add(SOUNDS, 1, null, sound(voice(2, 880, 400, 60), voice(2, 1320, 400, 30)));
		cache.add(SOUNDS, 2, null, sound(voice(3, 440, 1000, 30)));
		cache.add(SOUNDS, 3, null, sound(voice(2, 110, 2000, 40)));
		cache.add(PATCHES, 0, null, GameServer.packet(o -> { o.writeByte(69); o.writeShort(2); }));
		cache.add(PATCHES, 1, null, GameServer.packet(o -> { o.writeByte(45); o.writeShort(3); }));
		java.util.Map<Integer, byte[]> settings = new java.util.TreeMap<>();
		for (int[] setting : SETTING_TYPES)
		{
			settings.put(setting[0], new byte[] {5, 0, (byte) setting[1], 0});
		}
		cache.add(CacheConfig.CONFIG, SETTINGS, null, settings);
		for (int i = 0; i < SONGS.length; i++)
		{
			cache.add(MUSIC, i, (String) SONGS[i][0], song((int[][]) SONGS[i][1]));
		}
	}

	/** A song: the tick's milliseconds, its length in ticks, the note count and the notes. */
	static byte[] song(int[][] notes) throws IOException
	{
		int length = 0;
		for (int[] note : notes)
		{
			length = Math.max(length, note[0] + note[1]);
		}
		int ticks = length;
		java.util.Arrays.sort(notes, (a, b) -> a[0] - b[0]);
		return GameServer.packet(o -> {
			o.writeShort(TICK_MS);
			o.writeShort(ticks);
			o.writeShort(notes.length);
			for (int[] note : notes)
			{
				o.writeShort(note[0]);
				o.writeShort(note[1]);
				o.writeByte(note[2]);
				o.writeByte(note[3]);
				o.writeByte(note[4]);
			}
		});
	}

	/** A sound of up to ten voices; the rest are absent (a 0 byte each). */
	static byte[] sound(byte[]... voices)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] voice : voices)
		{
			out.writeBytes(voice);
		}
		out.writeBytes(new byte[10 - voices.length]);
		return out.toByteArray();
	}

	/**
	 * A voice of one oscillator: a waveform (1 square, 2 sine, 3 saw) held at the frequency, its
	 * volume rising quickly to the top and falling to 0 over the duration.
	 */
	static byte[] voice(int form, int frequency, int milliseconds, int volume) throws IOException
	{
		return GameServer.packet(o -> {
			envelope(o, form, 0, frequency, 0, 65535, 65535, 65535);
			envelope(o, 0, 0, 0, 0, 0, 3000, 65535, 65535, 0);
			o.writeByte(0); // no vibrato
			o.writeByte(0); // no amplitude modulation
			o.writeByte(0); // no on/off gate
			o.writeByte(volume);
			o.writeShort(0); // pitch change
			o.writeByte(0); // delay
			o.writeByte(0); // end of the oscillators
			o.writeByte(0); // echo delay
			o.writeByte(0); // echo feedback
			o.writeShort(milliseconds);
			o.writeShort(0);
			o.writeByte(0); // no filter
		});
	}

	/** An envelope: form, start, end and its segments (pairs of position and level). */
	static void envelope(DataOutputStream o, int form, int start, int end, int... segments) throws IOException
	{
		o.writeByte(form);
		o.writeInt(start);
		o.writeInt(end);
		o.writeByte(segments.length / 2);
		for (int segment : segments)
		{
			o.writeShort(segment);
		}
	}

	/** Runs a sound command for the session; false when the command is not one. */
	static boolean command(GameServer.Session session, String line) throws IOException
	{
		String[] w = line.split(" ");
		int id = Integer.parseInt(w[1]);
		if ("song".equals(w[0]))
		{
			session.send(SONG, GameServer.packet(o -> { o.writeShort(id < 0 ? 65535 : id); o.write(new byte[] {0, 0, 0, FADE_IN}); }));
			return true;
		}
		if ("crossfade".equals(w[0]))
		{
			session.send(CROSSFADE, GameServer.packet(o -> { o.writeShort(id); o.write(new byte[] {0, FADE_IN, 0, FADE_IN}); }));
			return true;
		}
		if ("sound".equals(w[0]))
		{
			session.send(SOUND, GameServer.packet(o -> { o.writeShort(id); o.writeByte(0); o.writeByte(255); }));
			return true;
		}
		return false;
	}
}
