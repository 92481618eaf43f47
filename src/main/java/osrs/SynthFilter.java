package osrs;

/**
 * The filter of a synthesized voice: up to four resonator pairs in each direction (0 feeds the
 * input forward, 1 feeds the output back). Each pair has a frequency and a magnitude at the start
 * and at the end of the sound; forwardPassValue blends the two by the filter envelope and leaves
 * the resulting coefficients, in 1/65536ths, in the static coefficients table and gain.
 */
public class SynthFilter {

	/** 1/65536ths applied to the input before the feed-forward taps. */
	static int gain;

	/** Tap coefficients per direction, in 1/65536ths; tap i applies to the sample i + 1 back. */
	static int[][] coefficients = new int[2][8];

	static float[][] floatCoefficients = new float[2][8];

	static float floatUnity;

	/** Resonator pairs per direction. */
	int[] phaseForward = new int[2];

	/** [direction][0 start, 1 end][pair]: pitch in 1/8192ths of an octave above 32.7 Hz. */
	int[][][] frequencies = new int[2][2][4];

	/** [direction][0 start, 1 end][pair]: sharpness in 1/655.36ths of a decibel. */
	int[][][] magnitudes = new int[2][2][4];

	/** Overall attenuation at the start and the end, in 1/327.68ths of a decibel. */
	int[] unity = new int[2];

	/** Pole or zero radius of a pair, blended by t between its start and end values. */
	float radius(int direction, int pair, float t) {
		float magnitude = (float) this.magnitudes[direction][0][pair] + t * (float) (this.magnitudes[direction][1][pair] - this.magnitudes[direction][0][pair]);
		magnitude *= 0.0015258789F;
		return 1.0F - (float) Math.pow(10.0D, (double) (-magnitude / 20.0F));
	}

	/** Angle per sample (at 22050 Hz) of a pair's frequency, blended by t. */
	float angle(int direction, int pair, float t) {
		float octaves = (float) this.frequencies[direction][0][pair] + t * (float) (this.frequencies[direction][1][pair] - this.frequencies[direction][0][pair]);
		octaves *= 1.2207031E-4F;
		double hertz = 32.703197D * Math.pow(2.0D, (double) octaves);
		return (float) (hertz * Math.PI * 2.0D / 22050.0D);
	}

	/**
	 * Works out the taps of one direction at envelope position t (0 to 1) and returns how many
	 * there are (two per pair). Direction 0 also sets gain, and its taps include it.
	 */
	int forwardPassValue(int direction, float t) {
		if (direction == 0) {
			float attenuation = (float) this.unity[0] + (float) (this.unity[1] - this.unity[0]) * t;
			attenuation *= 0.0030517578F;
			floatUnity = (float) Math.pow(0.1D, (double) (attenuation / 20.0F));
			gain = (int) (floatUnity * 65536.0F);
		}

		int pairs = this.phaseForward[direction];
		if (pairs == 0) {
			return 0;
		}

		// The product of (1 + a z^-1 + b z^-2) over the pairs, with a = -2 r cos(w) and b = r^2.
		// c[k] holds the coefficient of z^-(k + 1).
		float[] c = floatCoefficients[direction];
		float r = this.radius(direction, 0, t);
		c[0] = -2.0F * r * (float) Math.cos((double) this.angle(direction, 0, t));
		c[1] = r * r;

		for (int pair = 1; pair < pairs; ++pair) {
			r = this.radius(direction, pair, t);
			float a = -2.0F * r * (float) Math.cos((double) this.angle(direction, pair, t));
			float b = r * r;
			c[pair * 2 + 1] = c[pair * 2 - 1] * b;
			c[pair * 2] = c[pair * 2 - 1] * a + c[pair * 2 - 2] * b;

			for (int k = pair * 2 - 1; k >= 2; --k) {
				c[k] += c[k - 1] * a + c[k - 2] * b;
			}

			c[1] += c[0] * a + b;
			c[0] += a;
		}

		if (direction == 0) {
			for (int k = 0; k < pairs * 2; ++k) {
				c[k] *= floatUnity;
			}
		}

		for (int k = 0; k < pairs * 2; ++k) {
			coefficients[direction][k] = (int) (c[k] * 65536.0F);
		}

		return pairs * 2;
	}

	/**
	 * Reads the filter: a byte with the forward pair count in its high four bits and the feedback
	 * count in its low four. When either is set, the start and end attenuation shorts follow, then
	 * a byte of flags saying which pairs change over the sound (bit direction * 4 + pair), the
	 * start frequency and magnitude of every pair, and the end values of the flagged ones. When
	 * anything changes, the envelope's segments come last.
	 */
	static final void decodeFilter(SynthFilter filter, Buffer3 buffer, SynthEnvelope envelope) {
		int counts = Buffer3.readUnsignedByte(buffer, 0);
		filter.phaseForward[0] = counts >> 4;
		filter.phaseForward[1] = counts & 15;
		if (counts != 0) {
			filter.unity[0] = buffer.readUnsignedShort(0);
			filter.unity[1] = buffer.readUnsignedShort(0);
			int changing = Buffer3.readUnsignedByte(buffer, 0);

			int direction;
			int pair;
			for (direction = 0; direction < 2; ++direction) {
				for (pair = 0; pair < filter.phaseForward[direction]; ++pair) {
					filter.frequencies[direction][0][pair] = buffer.readUnsignedShort(0);
					filter.magnitudes[direction][0][pair] = buffer.readUnsignedShort(0);
				}
			}

			for (direction = 0; direction < 2; ++direction) {
				for (pair = 0; pair < filter.phaseForward[direction]; ++pair) {
					if ((changing & 1 << direction * 4 << pair) != 0) {
						filter.frequencies[direction][1][pair] = buffer.readUnsignedShort(0);
						filter.magnitudes[direction][1][pair] = buffer.readUnsignedShort(0);
					} else {
						filter.frequencies[direction][1][pair] = filter.frequencies[direction][0][pair];
						filter.magnitudes[direction][1][pair] = filter.magnitudes[direction][0][pair];
					}
				}
			}

			if (changing != 0 || filter.unity[1] != filter.unity[0]) {
				envelope.decodeSegments(buffer);
			}
		} else {
			filter.unity[0] = 0;
			filter.unity[1] = 0;
		}
	}
}
