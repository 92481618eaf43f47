/*
 * Renders one synthesized voice into a static int buffer of samples clamped to the signed 16-bit
 * range. decode must run before generateSamples, because generateSamples dereferences the
 * amplitude envelopes, the filter and the filter envelope unconditionally, and the constructor
 * leaves them null. Each call mixes up to five delayed oscillators, applies optional frequency
 * modulation, amplitude modulation and on/off gating, then echo and a time-varying filter, and
 * finally clamps. The output buffer and oscillator scratch arrays are static, so every instance
 * shares them and each call overwrites the array returned by the previous one.
 */
package osrs;

import java.util.Random;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cg")
public class Synthesizer {
	@ObfuscatedName("ag")
	static int[] noise;

	@ObfuscatedName("av")
	static int[] sine;

	@ObfuscatedName("ah")
	static int[] Synthesizer_outputBuffer;

	@ObfuscatedName("ap")
	static int[] oscillatorPhases;

	@ObfuscatedName("ak")
	static int[] oscillatorDelays;

	@ObfuscatedName("ai")
	static int[] oscillatorVolumes;

	@ObfuscatedName("at")
	static int[] oscillatorPitchSteps;

	@ObfuscatedName("az")
	static int[] oscillatorPitchBases;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_amplitudeEnvelope1;

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_amplitudeEnvelope2;

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_pitchEnvelope2;

	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_pitchEnvelope1;

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_vibratoEnvelope1;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_vibratoEnvelope2;

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "Lcb;"
	)
	SynthFilter SynthesizerVoice_synthFilter;

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_filterEnvelope;

	@ObfuscatedName("aw")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_tremoloEnvelope1;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lbe;"
	)
	SynthEnvelope SynthesizerVoice_tremoloEnvelope2;

	@ObfuscatedName("ae")
	int[] SynthesizerVoice_oscillatorVolume;

	@ObfuscatedName("aq")
	int[] SynthesizerVoice_oscillatorDelay;

	@ObfuscatedName("af")
	int SynthesizerVoice_duration;

	@ObfuscatedName("ad")
	int[] SynthesizerVoice_pitchChange;

	@ObfuscatedName("aa")
	int SynthesizerVoice_repeatCount;

	@ObfuscatedName("al")
	int SynthesizerVoice_delay;

	@ObfuscatedName("aj")
	int SynthesizerVoice_delayFeedback;

	static {
		Random random = new Random(0L);
		noise = new int[32768];

		int index;
		for (index = 0; index < 32768; ++index) {
			noise[index] = (random.nextInt() & 2) - 1;
		}

		sine = new int[32768];

		for (index = 0; index < 32768; ++index) {
			sine[index] = (int)(Math.sin((double)index / 5215.1903D) * 16384.0D);
		}

		Synthesizer_outputBuffer = new int[220500];
		oscillatorPhases = new int[5];
		oscillatorDelays = new int[5];
		oscillatorVolumes = new int[5];
		oscillatorPitchSteps = new int[5];
		oscillatorPitchBases = new int[5];
	}

	Synthesizer() {
		this.SynthesizerVoice_repeatCount = 0;
		this.SynthesizerVoice_pitchChange = new int[]{0, 0, 0, 0, 0};
		this.SynthesizerVoice_oscillatorVolume = new int[]{0, 0, 0, 0, 0};
		this.SynthesizerVoice_duration = 500;
		this.SynthesizerVoice_delayFeedback = 100;
		this.SynthesizerVoice_delay = 0;
		this.SynthesizerVoice_oscillatorDelay = new int[]{0, 0, 0, 0, 0};
	}

	@ObfuscatedName("ab")
	final int[] generateSamples(int sampleCount, int durationMs) {
		// Only the first sampleCount entries are cleared, and later stages read and write only
		// that range.
		ArrayHelper.clearRange(Synthesizer_outputBuffer, 0, sampleCount);
		if (durationMs < 10) {
			return Synthesizer_outputBuffer;
		} else {
			// Example: 22050 samples over 1000 ms gives 22.05 samples per ms.
			double samplesPerMs = (double)sampleCount / ((double)durationMs + 0.0D);
			this.SynthesizerVoice_amplitudeEnvelope1.reset();
			this.SynthesizerVoice_amplitudeEnvelope2.reset();
			int vibratoRange = 0;
			int vibratoBase = 0;
			int pitchRange = 0;
			int pitchBase = 0;
			int vibratoPhase = 0;
			int pitchPhase = 0;
			if (this.SynthesizerVoice_vibratoEnvelope1 != null) {
				this.SynthesizerVoice_vibratoEnvelope1.reset();
				this.SynthesizerVoice_vibratoEnvelope2.reset();
				// A rate r per second becomes r * 32.768 / samplesPerMs phase units per sample,
				// since one waveform cycle spans 32768 units; 440 at 22.05 samples per ms gives
				// about 653.
				vibratoRange = (int)((double)(this.SynthesizerVoice_vibratoEnvelope1.end - this.SynthesizerVoice_vibratoEnvelope1.start) * 32.768D / samplesPerMs);
				vibratoBase = (int)((double)this.SynthesizerVoice_vibratoEnvelope1.start * 32.768D / samplesPerMs);
			}

			if (this.SynthesizerVoice_pitchEnvelope1 != null) {
				this.SynthesizerVoice_pitchEnvelope1.reset();
				this.SynthesizerVoice_pitchEnvelope2.reset();
				pitchRange = (int)((double)(this.SynthesizerVoice_pitchEnvelope1.end - this.SynthesizerVoice_pitchEnvelope1.start) * 32.768D / samplesPerMs);
				pitchBase = (int)((double)this.SynthesizerVoice_pitchEnvelope1.start * 32.768D / samplesPerMs);
			}

			int index;
			for (index = 0; index < 5; ++index) {
				if (this.SynthesizerVoice_oscillatorVolume[index] != 0) {
					oscillatorPhases[index] = 0;
					// The delay is converted from milliseconds to samples, so 10 ms at 22.05
					// samples per ms shifts this oscillator 220 samples later.
					oscillatorDelays[index] = (int)((double)this.SynthesizerVoice_oscillatorDelay[index] * samplesPerMs);
					// Maps the 0 to 100 volume onto 0 to 16384; 50 becomes 8192.
					oscillatorVolumes[index] = this.SynthesizerVoice_oscillatorVolume[index] * 16384 / 100;
					// A positive pitch change raises the factor above 1 and widens the step range,
					// and a negative change narrows it.
					oscillatorPitchSteps[index] = (int)((double)(this.SynthesizerVoice_amplitudeEnvelope1.end - this.SynthesizerVoice_amplitudeEnvelope1.start) * 32.768D * Math.pow(1.0057929410678534D, (double)this.SynthesizerVoice_pitchChange[index]) / samplesPerMs);
					oscillatorPitchBases[index] = (int)((double)this.SynthesizerVoice_amplitudeEnvelope1.start * 32.768D / samplesPerMs);
				}
			}

			for (index = 0; index < sampleCount; ++index) {
				// In this loop, amplitudeEnvelope1 drives oscillator frequency and
				// amplitudeEnvelope2 drives loudness.
				int frequency = SynthEnvelope.nextSample(this.SynthesizerVoice_amplitudeEnvelope1, sampleCount);
				int amplitude = SynthEnvelope.nextSample(this.SynthesizerVoice_amplitudeEnvelope2, sampleCount);
				int envelopeValue;
				int modulation;
				if (this.SynthesizerVoice_vibratoEnvelope1 != null) {
					envelopeValue = SynthEnvelope.nextSample(this.SynthesizerVoice_vibratoEnvelope1, sampleCount);
					modulation = SynthEnvelope.nextSample(this.SynthesizerVoice_vibratoEnvelope2, sampleCount);
					modulation = this.evaluateWaveform(vibratoPhase, modulation, this.SynthesizerVoice_vibratoEnvelope1.form);
					// The phase advance runs from the start rate, at an envelope value of 0,
					// toward the end rate as the value approaches 65536; 32768 adds half the
					// range.
					vibratoPhase += vibratoBase + (envelopeValue * vibratoRange >> 16);
					frequency += modulation >> 1;
				}

				if (this.SynthesizerVoice_pitchEnvelope1 != null) {
					envelopeValue = SynthEnvelope.nextSample(this.SynthesizerVoice_pitchEnvelope1, sampleCount);
					modulation = SynthEnvelope.nextSample(this.SynthesizerVoice_pitchEnvelope2, sampleCount);
					modulation = this.evaluateWaveform(pitchPhase, modulation, this.SynthesizerVoice_pitchEnvelope1.form);
					pitchPhase += pitchBase + (envelopeValue * pitchRange >> 16);
					// Scales the amplitude by (modulation / 2 + 32768) / 32768, so a zero
					// modulation leaves it unchanged.
					amplitude = amplitude * ((modulation >> 1) + 32768) >> 15;
				}

				for (int oscillator = 0; oscillator < 5; ++oscillator) {
					if (this.SynthesizerVoice_oscillatorVolume[oscillator] != 0) {
						int position = index + oscillatorDelays[oscillator];
						// Samples shifted past the end are dropped, and that oscillator's phase
						// stops advancing for the rest of the call.
						if (position < sampleCount) {
							// Adding rather than storing mixes all active oscillators. A volume of
							// 100 (16384) passes half of the envelope amplitude to the waveform.
							Synthesizer_outputBuffer[position] += this.evaluateWaveform(oscillatorPhases[oscillator], amplitude * oscillatorVolumes[oscillator] >> 15, this.SynthesizerVoice_amplitudeEnvelope1.form);
							oscillatorPhases[oscillator] += (frequency * oscillatorPitchSteps[oscillator] >> 16) + oscillatorPitchBases[oscillator];
						}
					}
				}
			}

			if (this.SynthesizerVoice_tremoloEnvelope1 != null) {
				this.SynthesizerVoice_tremoloEnvelope1.reset();
				this.SynthesizerVoice_tremoloEnvelope2.reset();
				// Gating begins in the silenced state, so the first segment is muted.
				int silenced = 1;
				int counter = 0;

				for (int position = 0; position < sampleCount; ++position) {
					int firstValue = SynthEnvelope.nextSample(this.SynthesizerVoice_tremoloEnvelope1, sampleCount);
					int secondValue = SynthEnvelope.nextSample(this.SynthesizerVoice_tremoloEnvelope2, sampleCount);
					int threshold;
					int thresholdBase;
					if (silenced != 0) {
						threshold = firstValue * (this.SynthesizerVoice_tremoloEnvelope1.end - this.SynthesizerVoice_tremoloEnvelope1.start) >> 8;
						thresholdBase = this.SynthesizerVoice_tremoloEnvelope1.start;
					} else {
						threshold = secondValue * (this.SynthesizerVoice_tremoloEnvelope1.end - this.SynthesizerVoice_tremoloEnvelope1.start) >> 8;
						thresholdBase = this.SynthesizerVoice_tremoloEnvelope1.start;
					}

					counter += 256;
					// The counter grows by 256 per sample and toggles state once it reaches the
					// current segment length. In both states that length is tremoloEnvelope1.start
					// plus a share of its range; the muted state scales by the first envelope, the
					// sounding state by the second.
					if (counter >= threshold + thresholdBase) {
						counter = 0;
						silenced = 1 - silenced;
					}

					if (silenced != 0) {
						Synthesizer_outputBuffer[position] = 0;
					}
				}
			}

			if (this.SynthesizerVoice_delay > 0 && this.SynthesizerVoice_delayFeedback > 0) {
				int delaySamples = (int)((double)this.SynthesizerVoice_delay * samplesPerMs);

				// Walks forward in place, so a sample that has already received an echo is echoed
				// again. This gives repeats that decay by the feedback percentage each time, for
				// example 50, 25, 12 percent.
				for (int position = delaySamples; position < sampleCount; ++position) {
					Synthesizer_outputBuffer[position] += Synthesizer_outputBuffer[position - delaySamples] * this.SynthesizerVoice_delayFeedback / 100;
				}
			}

			// forwardPassValue appears to return tap counts for the coefficients it leaves in
			// SynthFilter.gain and SynthFilter.coefficients; those static arrays are read directly
			// below.
			if (this.SynthesizerVoice_synthFilter.phaseForward[0] > 0 || this.SynthesizerVoice_synthFilter.phaseForward[1] > 0) {
				this.SynthesizerVoice_filterEnvelope.reset();
				int filterSample = SynthEnvelope.nextSample(this.SynthesizerVoice_filterEnvelope, sampleCount + 1);
				int forwardCount = this.SynthesizerVoice_synthFilter.forwardPassValue(0, (float)filterSample / 65536.0F);
				int backwardCount = this.SynthesizerVoice_synthFilter.forwardPassValue(1, (float)filterSample / 65536.0F);
				// The filter is skipped entirely when the buffer is shorter than both tap counts
				// combined.
				if (sampleCount >= forwardCount + backwardCount) {
					int warmupEnd = sampleCount - forwardCount;
					if (backwardCount <= warmupEnd) {
						warmupEnd = backwardCount;
					}

					// Warm-up: only the outputs already written feed back.
					int position;
					for (position = 0; position < warmupEnd; ++position) {
						// Output at position comes from inputs position through position +
						// forwardCount. None of them has been overwritten yet, so the filter can
						// work in place, and the result is shifted earlier by forwardCount
						// samples.
						int source = position + forwardCount;
						int value = (int)((long)Synthesizer_outputBuffer[source] * SynthFilter.gain >> 16);

						for (int tap = 0; tap < forwardCount; ++tap) {
							value += (int)((long)Synthesizer_outputBuffer[source - 1 - tap] * SynthFilter.coefficients[0][tap] >> 16);
						}

						for (int tap = 0; tap < position; ++tap) {
							value -= (int)((long)Synthesizer_outputBuffer[position - 1 - tap] * SynthFilter.coefficients[1][tap] >> 16);
						}

						Synthesizer_outputBuffer[position] = value;
						// The envelope advances every sample, but its latest value only affects
						// the coefficients at the next 128-sample boundary.
						filterSample = SynthEnvelope.nextSample(this.SynthesizerVoice_filterEnvelope, sampleCount + 1);
					}

					// The filter coefficients are recomputed every 128 samples.
					int blockEnd = 128;

					while (true) {
						int limit = sampleCount - forwardCount;
						if (blockEnd > limit) {
							blockEnd = limit;
						}

						while (position < blockEnd) {
							int source = position + forwardCount;
							int value = (int)((long)Synthesizer_outputBuffer[source] * SynthFilter.gain >> 16);

							for (int tap = 0; tap < forwardCount; ++tap) {
								value += (int)((long)Synthesizer_outputBuffer[source - 1 - tap] * SynthFilter.coefficients[0][tap] >> 16);
							}

							for (int tap = 0; tap < backwardCount; ++tap) {
								value -= (int)((long)Synthesizer_outputBuffer[position - 1 - tap] * SynthFilter.coefficients[1][tap] >> 16);
							}

							Synthesizer_outputBuffer[position] = value;
							filterSample = SynthEnvelope.nextSample(this.SynthesizerVoice_filterEnvelope, sampleCount + 1);
							++position;
						}

						// Near the end, the inputs that would lie past sampleCount count as zero.
						if (position >= limit) {
							while (position < sampleCount) {
								int source = position + forwardCount;
								int value = 0;

								// Starting at source - sampleCount keeps every read below
								// sampleCount. Example: sampleCount 1000, forwardCount 4 and
								// position 998 give source 1002, and taps 2 and 3 read indices 999
								// and 998.
								for (int tap = source - sampleCount; tap < forwardCount; ++tap) {
									value += (int)((long)Synthesizer_outputBuffer[source - 1 - tap] * SynthFilter.coefficients[0][tap] >> 16);
								}

								for (int tap = 0; tap < backwardCount; ++tap) {
									value -= (int)((long)Synthesizer_outputBuffer[position - 1 - tap] * SynthFilter.coefficients[1][tap] >> 16);
								}

								Synthesizer_outputBuffer[position] = value;
								SynthEnvelope.nextSample(this.SynthesizerVoice_filterEnvelope, sampleCount + 1);
								++position;
							}

							break;
						}

						forwardCount = this.SynthesizerVoice_synthFilter.forwardPassValue(0, (float)filterSample / 65536.0F);
						backwardCount = this.SynthesizerVoice_synthFilter.forwardPassValue(1, (float)filterSample / 65536.0F);
						blockEnd += 128;
					}
				}
			}

			// Clamps to the signed 16-bit range after mixing, echo and filtering, any of which may
			// overshoot it.
			for (int position = 0; position < sampleCount; ++position) {
				if (Synthesizer_outputBuffer[position] < -32768) {
					Synthesizer_outputBuffer[position] = -32768;
				}

				if (Synthesizer_outputBuffer[position] > 32767) {
					Synthesizer_outputBuffer[position] = 32767;
				}
			}

			return Synthesizer_outputBuffer;
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lvg;)V"
	)
	final void decode(Buffer3 buffer) {
		// The read order must match the stream layout: two amplitude envelopes, three optional
		// envelope pairs, the oscillator list, four delay and timing fields, then the filter.
		this.SynthesizerVoice_amplitudeEnvelope1 = new SynthEnvelope();
		this.SynthesizerVoice_amplitudeEnvelope1.decode(buffer);
		this.SynthesizerVoice_amplitudeEnvelope2 = new SynthEnvelope();
		this.SynthesizerVoice_amplitudeEnvelope2.decode(buffer);
		if (Buffer3.readFlag(buffer, -1516819931) != 0) {
			// Steps the offset back one byte, so the byte the flag test read becomes the first
			// byte the envelope decodes.
			--buffer.offset;
			this.SynthesizerVoice_vibratoEnvelope1 = new SynthEnvelope();
			this.SynthesizerVoice_vibratoEnvelope1.decode(buffer);
			this.SynthesizerVoice_vibratoEnvelope2 = new SynthEnvelope();
			this.SynthesizerVoice_vibratoEnvelope2.decode(buffer);
		}

		if (Buffer3.readFlag(buffer, -1857664129) != 0) {
			--buffer.offset;
			this.SynthesizerVoice_pitchEnvelope1 = new SynthEnvelope();
			this.SynthesizerVoice_pitchEnvelope1.decode(buffer);
			this.SynthesizerVoice_pitchEnvelope2 = new SynthEnvelope();
			this.SynthesizerVoice_pitchEnvelope2.decode(buffer);
		}

		if (Buffer3.readFlag(buffer, -1750191659) != 0) {
			--buffer.offset;
			this.SynthesizerVoice_tremoloEnvelope1 = new SynthEnvelope();
			this.SynthesizerVoice_tremoloEnvelope1.decode(buffer);
			this.SynthesizerVoice_tremoloEnvelope2 = new SynthEnvelope();
			this.SynthesizerVoice_tremoloEnvelope2.decode(buffer);
		}

		for (int oscillator = 0; oscillator < 10; ++oscillator) {
			int volume = buffer.readUnsignedByte((byte)97);
			// A zero volume ends the oscillator list. Slots after it keep whatever values they
			// already held.
			if (volume == 0) {
				break;
			}

			this.SynthesizerVoice_oscillatorVolume[oscillator] = volume;
			// Signed: a negative change lowers the pitch.
			this.SynthesizerVoice_pitchChange[oscillator] = buffer.readSignedShort(-1541559829);
			this.SynthesizerVoice_oscillatorDelay[oscillator] = buffer.readUnsignedByte((byte)91);
		}

		// The delay in milliseconds and a feedback percentage that generateSamples applies as
		// feedback / 100.
		this.SynthesizerVoice_delay = buffer.readUnsignedByte((byte)98);
		this.SynthesizerVoice_delayFeedback = buffer.readUnsignedByte((byte)82);
		this.SynthesizerVoice_duration = buffer.readUnsignedShort(-1485670868);
		this.SynthesizerVoice_repeatCount = buffer.readUnsignedShort(-1894942629);
		this.SynthesizerVoice_synthFilter = new SynthFilter();
		this.SynthesizerVoice_filterEnvelope = new SynthEnvelope();
		SynthFilter.decodeFilter(this.SynthesizerVoice_synthFilter, buffer, this.SynthesizerVoice_filterEnvelope);
	}

	// Forms: 1 square, 2 sine, 3 saw, 4 noise; anything else is silent.
	@ObfuscatedName("ay")
	final int evaluateWaveform(int phase, int amplitude, int form) {
		if (form == 1) {
			// Positive for the first half of each 32768-unit cycle and negative for the second.
			return (phase & 32767) >= 16384 ? -amplitude : amplitude;
		} else if (form == 2) {
			// Shifting right by 14 cancels the table's 16384 peak, so the result peaks at about
			// the amplitude.
			return sine[phase & 32767] * amplitude >> 14;
		} else if (form == 3) {
			// Ramps from -amplitude up to just under +amplitude across each cycle.
			return ((phase & 32767) * amplitude >> 14) - amplitude;
		} else {
			// Each noise value is held for 2607 phase units before the next one is used.
			return form == 4 ? amplitude * noise[phase / 2607 & 32767] : 0;
		}
	}
}
