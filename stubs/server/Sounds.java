// Part of the game server stand-in: the sounds of its plain cache (sound effects, instruments and
// songs, each in the form the client's decoder reads) and the commands that play them.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The sound index (4): plain synthesized sounds (osrs.SoundEffect, osrs.Synthesizer): 1 a chime
 * (the sound effect), 2 a plucked tone at A4 (the pluck's sound). The instrument index (15):
 * patch 0 the pluck, patch 1 the bass (root key, sound; the bass's, with SAMPLED set, a sample of
 * the samples index, 14: a Vorbis-compressed tone at A2). The music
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
	 * brightness (1), the music (3), sound effect (4) and area sound (10) volumes, each the varp
	 * 300 above its type.
	 */
	static final int SETTINGS = 16;
	static final int[][] SETTING_TYPES = {{301, 1}, {303, 3}, {304, 4}, {310, 10}};

	/**
	 * The samples index (14): group 0 the codec setup the samples share, 1 the bass's sample (a
	 * tone at A2, 110 Hz, for 2 s at 22050 Hz); a patch's sound id with SAMPLED set names a sample.
	 */
	static final int SAMPLES = 14;
	static final int SAMPLED = 0x8000;
	static final int TONE_HZ = 110;
	static final int TONE_SAMPLES = 44100;
	static final int RATE = 22050;

	/** Milliseconds a song's tick lasts. */
	static final int TICK_MS = 125;

	static void add(CacheService cache) throws IOException
	{
		cache.add(SOUNDS, 1, null, sound(voice(2, 880, 400, 60), voice(2, 1320, 400, 30)));
		cache.add(SOUNDS, 2, null, sound(voice(3, 440, 1000, 30)));
		cache.add(PATCHES, 0, null, GameServer.packet(o -> { o.writeByte(69); o.writeShort(2); }));
		cache.add(PATCHES, 1, null, GameServer.packet(o -> { o.writeByte(45); o.writeShort(SAMPLED | 1); }));
		byte[][] sample = sample(TONE_HZ, TONE_SAMPLES);
		cache.add(SAMPLES, 0, null, sample[0]);
		cache.add(SAMPLES, 1, null, sample[1]);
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

	/**
	 * A tone (sine, half the full level, a 10 ms slope at each end) compressed by Debian's oggenc
	 * (vorbis-tools) and turned from its Ogg pages into the client's forms (osrs.Globals): the
	 * setup (the identification header's block sizes byte, the setup header's body after its
	 * packet type and "vorbis") and the sample (rate, sample count, loop start and end, the audio
	 * packets, each after its length in bytes of 255 and a last below 255).
	 */
	public static byte[][] sample(int hz, int count) throws IOException
	{
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		for (int i = 0; i < count; ++i)
		{
			double slope = Math.min(1.0, Math.min(i, count - 1 - i) / (RATE / 100.0));
			int value = (int) (16383 * slope * Math.sin(2 * Math.PI * hz * i / RATE));
			pcm.write(value);
			pcm.write(value >> 8);
		}
		Process oggenc = new ProcessBuilder("oggenc", "-Q", "-r", "-C", "1", "-R", String.valueOf(RATE), "-B", "16", "-o", "-", "-")
			.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try (java.io.OutputStream in = oggenc.getOutputStream())
		{
			in.write(pcm.toByteArray());
		}
		byte[] ogg = oggenc.getInputStream().readAllBytes();
		// The packets of the Ogg pages: after the 27-byte page header, the segment table's
		// lengths; a segment below 255 ends a packet (one of 255 goes on, even into the next page).
		java.util.List<byte[]> packets = new java.util.ArrayList<>();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		for (int page = 0; page < ogg.length; )
		{
			int segments = ogg[page + 26] & 255;
			int data = page + 27 + segments;
			for (int i = 0; i < segments; ++i)
			{
				int length = ogg[page + 27 + i] & 255;
				packet.write(ogg, data, length);
				data += length;
				if (length < 255)
				{
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
			page = data;
		}
		ByteArrayOutputStream setup = new ByteArrayOutputStream();
		setup.write(packets.get(0)[28]);
		setup.write(packets.get(2), 7, packets.get(2).length - 7);
		byte[] sample = GameServer.packet(o -> {
			o.writeInt(RATE);
			o.writeInt(count);
			o.writeInt(0);
			o.writeInt(count);
			o.writeInt(packets.size() - 3);
			for (byte[] audio : packets.subList(3, packets.size()))
			{
				for (int left = audio.length; left >= 0; left -= 255)
				{
					o.writeByte(Math.min(left, 255));
				}
				o.write(audio);
			}
		});
		return new byte[][] {setup.toByteArray(), sample};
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
