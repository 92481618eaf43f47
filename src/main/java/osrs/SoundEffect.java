package osrs;

import java.util.HashMap;

/**
 * A sound of the sound index (a sound effect, an area sound, an instrument's sample): up to ten
 * synthesized voices (Synthesizer), each present when its first byte (the pitch envelope's form)
 * is not 0, else that byte is a 0 alone. The voices are rendered together, each from the start,
 * into signed 8-bit samples at the output rate, as long as the longest voice.
 */
public class SoundEffect {

	/** The sounds rendered so far, by id. */
	static final HashMap<Integer, DataStore> rendered = new HashMap<>();

	Synthesizer[] voices = new Synthesizer[10];

	static SoundEffect decode(byte[] data) {
		SoundEffect sound = new SoundEffect();
		Buffer3 buffer = new Buffer3(data);
		for (int index = 0; index < 10; ++index) {
			if (Buffer3.readFlag(buffer, 0) != 0) {
				--buffer.offset;
				sound.voices[index] = new Synthesizer();
				sound.voices[index].decode(buffer);
			}
		}
		return sound;
	}

	/** The voices mixed into one sound; it uses the Synthesizer's shared buffer, so one thread at a time. */
	DataStore render() {
		int duration = 0;
		for (Synthesizer voice : this.voices) {
			if (voice != null) {
				duration = Math.max(duration, voice.SynthesizerVoice_duration);
			}
		}
		int[] mixed = new int[duration * AudioConfig.outputRate / 1000];
		for (Synthesizer voice : this.voices) {
			if (voice != null) {
				int count = voice.SynthesizerVoice_duration * AudioConfig.outputRate / 1000;
				int[] samples = voice.generateSamples(count, voice.SynthesizerVoice_duration);
				for (int i = 0; i < count; ++i) {
					mixed[i] += samples[i];
				}
			}
		}
		byte[] samples = new byte[mixed.length];
		for (int i = 0; i < mixed.length; ++i) {
			samples[i] = (byte) (Math.max(-32768, Math.min(32767, mixed[i])) >> 8);
		}
		return new DataStore(AudioConfig.outputRate, samples, 0, samples.length, false);
	}

	/** The sound id of the archive rendered, or null when the archive lacks it. */
	static synchronized DataStore load(Archive archive, int id) {
		DataStore sound = rendered.get(id);
		if (sound == null && archive != null) {
			byte[] data = archive.getFile(id, 0, 0);
			if (data != null) {
				sound = decode(data).render();
				rendered.put(id, sound);
			}
		}
		return sound;
	}
}
