package osrs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class SynthesizerTest {

	/** An envelope held at its top level (65535) from start to end. */
	static void flatEnvelope(DataOutputStream out, int form, int start, int end) throws IOException {
		out.writeByte(form);
		out.writeInt(start);
		out.writeInt(end);
		out.writeByte(2);
		out.writeShort(0);
		out.writeShort(65535);
		out.writeShort(65535);
		out.writeShort(65535);
	}

	@Test
	public void decodesAVoiceAndRendersItsSquareWaves() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		flatEnvelope(out, 1, 0, 200); // pitch: square wave
		flatEnvelope(out, 0, 0, 0); // volume
		out.writeByte(0); // no vibrato
		out.writeByte(0); // no amplitude modulation
		out.writeByte(0); // no on/off gate
		// Oscillators: volume, pitch change (signed), delay in ms; volume 0 ends the list.
		out.writeByte(100);
		out.writeShort(-120); // one octave down
		out.writeByte(0);
		out.writeByte(50);
		out.writeShort(0);
		out.writeByte(10);
		out.writeByte(0);
		out.writeByte(0); // echo delay
		out.writeByte(0); // echo feedback
		out.writeShort(1000); // duration
		out.writeShort(3); // repeats
		out.writeByte(0); // no filter
		byte[] data = bytes.toByteArray();

		Synthesizer voice = new Synthesizer();
		Buffer3 buffer = new Buffer3(data);
		voice.decode(buffer);
		assertEquals(data.length, buffer.offset);
		assertEquals(-120, voice.SynthesizerVoice_pitchChange[0]);
		assertEquals(10, voice.SynthesizerVoice_oscillatorDelay[1]);
		assertEquals(0, voice.SynthesizerVoice_oscillatorVolume[2]);
		assertEquals(1000, voice.SynthesizerVoice_duration);
		assertEquals(3, voice.SynthesizerVoice_repeatCount);

		// One sample per ms. Oscillator 0 steps 3275 of the 32768-unit cycle per sample, so it is
		// high for samples 0-5 and low for 6-10; oscillator 1 (half volume, twice the pitch)
		// starts at sample 10 and is high for 10-12.
		int[] samples = voice.generateSamples(1000, 1000);
		assertEquals(32767, samples[0]);
		assertEquals(32767, samples[5]);
		assertEquals(-32767, samples[6]);
		assertEquals(-32767 + 16383, samples[10]);
		assertEquals(32767, samples[11]); // 32767 + 16383 clamped
		assertEquals(32767 - 16383, samples[13]);
		// Under 10 ms nothing is rendered.
		samples = voice.generateSamples(1000, 9);
		assertEquals(0, samples[0]);
		assertEquals(0, samples[6]);
	}
}
