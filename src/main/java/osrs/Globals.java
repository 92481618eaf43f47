package osrs;

/**
 * A compressed sound (a one-channel Vorbis stream) and the codec setup every such sound shares.
 *
 * <p>The shared setup (readSetup): the two block sizes as 4-bit powers of two, then the codebooks
 * (8-bit count less one, each a HuffmanFloatTable), the time transforms (6-bit count less one,
 * 16 bits each, unused), the floors (6-bit count less one, each a 16-bit type then a
 * ResampleTables), the residues (6-bit count less one, each a VorbisResidue), the mappings (6-bit
 * count less one, each a ChannelConfig) and the modes (6-bit count less one, each a block flag
 * bit, 16-bit window and transform types, and an 8-bit mapping). All are bit fields read lowest
 * bit first.
 *
 * <p>A sound: its sample rate, sample count, loop start and loop end as ints (the top bit of the
 * loop end set for a looping sound), its packet count as an int, then each packet: its length as
 * unsigned bytes added up until one is below 255, then its bytes.
 */
public class Globals {

	/** The reader every header decoder reads from; its data is set before a header is read. */
	static BitReader bitReader = new BitReader();

	/** The codebooks of the sound being set up, by index. */
	static HuffmanFloatTable[] huffmanTables;

	/** The short and the long block size, in samples. */
	static int blockSize0;
	static int blockSize1;

	static ResampleTables[] floors;
	static VorbisResidue[] residues;
	static ChannelConfig[] mappings;

	/** Per mode: whether it uses long blocks, and its mapping. */
	static boolean[] modeBlockFlags;
	static int[] modeMappings;

	/** Whether readSetup has run; sounds cannot be decoded before. */
	static boolean setupRead;

	/** The sounds decoded (load). */
	static int decoded;

	int sampleRate;
	int sampleCount;
	int start;
	int end;
	boolean looped;

	/** The audio packets, in order. */
	byte[][] packets;

	/** Reads a sound (see the class comment). */
	Globals(byte[] data) {
		Buffer3 buffer = new Buffer3(data);
		this.sampleRate = buffer.readInt(0);
		this.sampleCount = buffer.readInt(0);
		this.start = buffer.readInt(0);
		this.end = buffer.readInt(0);
		if (this.end < 0) {
			this.end &= Integer.MAX_VALUE;
			this.looped = true;
		}

		int count = buffer.readInt(0);
		this.packets = new byte[count][];
		for (int i = 0; i < count; ++i) {
			int length = 0;
			int part;
			do {
				part = Buffer3.readUnsignedByte(buffer, 0);
				length += part;
			} while (part >= 255);
			this.packets[i] = new byte[length];
			buffer.readBytes(this.packets[i], 0, length, 0);
		}
	}

	/** Reads the codec setup all sounds share (see the class comment). */
	static synchronized void readSetup(byte[] data) {
		BitReader reader = bitReader;
		BitReader.initBitReader(reader, data, 0, 0);
		blockSize0 = 1 << reader.readBits(4, (short) 0);
		blockSize1 = 1 << reader.readBits(4, (short) 0);

		huffmanTables = new HuffmanFloatTable[reader.readBits(8, (short) 0) + 1];
		for (int i = 0; i < huffmanTables.length; ++i) {
			huffmanTables[i] = new HuffmanFloatTable();
		}

		int transforms = reader.readBits(6, (short) 0) + 1;
		for (int i = 0; i < transforms; ++i) {
			reader.readBits(16, (short) 0);
		}

		floors = new ResampleTables[reader.readBits(6, (short) 0) + 1];
		for (int i = 0; i < floors.length; ++i) {
			reader.readBits(16, (short) 0);
			floors[i] = new ResampleTables();
		}

		residues = new VorbisResidue[reader.readBits(6, (short) 0) + 1];
		for (int i = 0; i < residues.length; ++i) {
			residues[i] = new VorbisResidue();
		}

		mappings = new ChannelConfig[reader.readBits(6, (short) 0) + 1];
		for (int i = 0; i < mappings.length; ++i) {
			mappings[i] = new ChannelConfig();
		}

		int modes = reader.readBits(6, (short) 0) + 1;
		modeBlockFlags = new boolean[modes];
		modeMappings = new int[modes];
		for (int i = 0; i < modes; ++i) {
			modeBlockFlags[i] = reader.readBit(0) != 0;
			reader.readBits(16, (short) 0);
			reader.readBits(16, (short) 0);
			modeMappings[i] = reader.readBits(8, (short) 0);
		}

		setupRead = true;
	}

	/**
	 * Decodes the sound into 8-bit samples; previous, the samples this replaces, is not read.
	 * Null when the codec setup has not been read.
	 */
	DataStore load(DataStore previous) {
		synchronized (Globals.class) {
			if (!setupRead) {
				return null;
			}

			// Each block is added at its place on one timeline: the centres of two blocks in a
			// row lie a quarter of each block apart, and the sound runs from the first block's
			// centre to the last one's.
			// The first block is placed a long block in, as the blocks after a short one may start
			// up to a quarter of a long block before it.
			float[] timeline = new float[4096];
			int previousSize = -1;
			int blockStart = blockSize1;
			int first = -1;
			int last = 0;
			for (byte[] packet : this.packets) {
				float[] block = decodeBlock(packet);
				if (block == null) {
					continue;
				}
				int size = block.length;
				if (previousSize != -1) {
					blockStart += previousSize / 4 + previousSize / 2 - size / 4;
				}
				if (blockStart + size > timeline.length) {
					timeline = java.util.Arrays.copyOf(timeline, Math.max(timeline.length * 2, blockStart + size));
				}
				for (int i = 0; i < size; ++i) {
					timeline[blockStart + i] += block[i];
				}
				if (first == -1) {
					first = blockStart + size / 2;
				}
				last = blockStart + size / 2;
				previousSize = size;
			}

			int length = first == -1 ? 0 : Math.min(last - first, this.sampleCount);
			byte[] samples = new byte[Math.max(length, 0)];
			for (int i = 0; i < samples.length; ++i) {
				int value = Math.round(timeline[first + i] * 128.0F);
				samples[i] = (byte) Math.max(-128, Math.min(127, value));
			}

			++decoded;
			return new DataStore(this.sampleRate, samples, this.start, this.end, this.looped);
		}
	}

	/** One packet's block of windowed samples, or null for a packet that is not audio. */
	static float[] decodeBlock(byte[] packet) {
		BitReader reader = bitReader;
		// Reads past the end of a packet give zeros, as the format wants.
		byte[] padded = java.util.Arrays.copyOf(packet, packet.length + 16);
		BitReader.initBitReader(reader, padded, 0, 0);
		try {
			if (reader.readBit(0) != 0) {
				return null;
			}

			int mode = reader.readBits(HuffmanNode.bitLength(modeBlockFlags.length - 1, (byte) 0), (short) 0);
			boolean longBlock = modeBlockFlags[mode];
			int size = longBlock ? blockSize1 : blockSize0;
			boolean previousLong = false;
			boolean nextLong = false;
			if (longBlock) {
				previousLong = reader.readBit(0) != 0;
				nextLong = reader.readBit(0) != 0;
			}

			int half = size / 2;
			float[] spectrum = new float[half];
			ChannelConfig mapping = mappings[modeMappings[mode]];
			int submap = mapping.sharedValue;
			PiecewiseCurve floor = floors[mapping.values[submap]].decode(reader);
			residues[mapping.weights[submap]].decodeInto(spectrum, half, floor == null, reader);
			if (floor != null) {
				floor.apply(spectrum, half, 0);
			}

			float[] block = inverseMdct(spectrum);
			applyWindow(block, longBlock && !previousLong, longBlock && !nextLong);
			return block;
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Shapes a block with the codec's window: a slope up over the first half and down over the
	 * second, each narrowed to a short block's slope, centred on its quarter, when the long block
	 * borders a short one on that side.
	 */
	static void applyWindow(float[] block, boolean shortBefore, boolean shortAfter) {
		int size = block.length;
		int leftLength = shortBefore ? blockSize0 / 2 : size / 2;
		int leftStart = size / 4 - leftLength / 2;
		int rightLength = shortAfter ? blockSize0 / 2 : size / 2;
		int rightStart = size * 3 / 4 - rightLength / 2;
		for (int i = 0; i < size; ++i) {
			float weight;
			if (i < leftStart) {
				weight = 0.0F;
			} else if (i < leftStart + leftLength) {
				weight = slope(i - leftStart, leftLength);
			} else if (i < rightStart) {
				weight = 1.0F;
			} else if (i < rightStart + rightLength) {
				weight = slope(rightStart + rightLength - 1 - i, rightLength);
			} else {
				weight = 0.0F;
			}
			block[i] *= weight;
		}
	}

	/** The rising window slope at x of length: sin(pi/2 * sin^2((x + 1/2) / length * pi/2)). */
	static float slope(int x, int length) {
		double s = Math.sin(((double) x + 0.5D) / (double) length * Math.PI / 2.0D);
		return (float) Math.sin(Math.PI / 2.0D * s * s);
	}

	/**
	 * The inverse MDCT of n/2 coefficients: n samples y[i] = sum of X[k] cos(2 pi / n (i + 1/2 +
	 * n/4)(k + 1/2)). It is the DCT-IV of X read at shifted, mirrored places; the DCT-IV is worked
	 * out through a complex FFT of a quarter the block size.
	 */
	static float[] inverseMdct(float[] coefficients) {
		int m = coefficients.length;
		int n = m * 2;
		int quarter = m / 2;
		double[] re = new double[quarter];
		double[] im = new double[quarter];
		for (int j = 0; j < quarter; ++j) {
			double angle = -Math.PI * (4 * j + 1) / (4.0D * m);
			double a = coefficients[2 * j];
			double b = coefficients[m - 1 - 2 * j];
			re[j] = a * Math.cos(angle) - b * Math.sin(angle);
			im[j] = a * Math.sin(angle) + b * Math.cos(angle);
		}

		fft(re, im);

		double[] dct = new double[m];
		for (int k = 0; k < quarter; ++k) {
			double angle = -Math.PI * k / m;
			double r = re[k] * Math.cos(angle) - im[k] * Math.sin(angle);
			double i = re[k] * Math.sin(angle) + im[k] * Math.cos(angle);
			dct[2 * k] = r;
			dct[m - 1 - 2 * k] = -i;
		}

		float[] out = new float[n];
		for (int i = 0; i < n; ++i) {
			int index = i + m / 2;
			double value;
			if (index < m) {
				value = dct[index];
			} else if (index < 2 * m) {
				value = -dct[2 * m - 1 - index];
			} else {
				value = -dct[index - 2 * m];
			}
			out[i] = (float) value;
		}
		return out;
	}

	/** In-place radix-2 FFT (forward, e^-2pi i jk/n) of a power-of-two length. */
	static void fft(double[] re, double[] im) {
		int n = re.length;
		for (int i = 1, j = 0; i < n; ++i) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = re[i];
				re[i] = re[j];
				re[j] = t;
				t = im[i];
				im[i] = im[j];
				im[j] = t;
			}
		}
		for (int length = 2; length <= n; length <<= 1) {
			double angle = -2.0D * Math.PI / length;
			double stepRe = Math.cos(angle);
			double stepIm = Math.sin(angle);
			for (int i = 0; i < n; i += length) {
				double wRe = 1.0D;
				double wIm = 0.0D;
				for (int j = 0; j < length / 2; ++j) {
					int a = i + j;
					int b = a + length / 2;
					double tRe = re[b] * wRe - im[b] * wIm;
					double tIm = re[b] * wIm + im[b] * wRe;
					re[b] = re[a] - tRe;
					im[b] = im[a] - tIm;
					re[a] += tRe;
					im[a] += tIm;
					double nextRe = wRe * stepRe - wIm * stepIm;
					wIm = wRe * stepIm + wIm * stepRe;
					wRe = nextRe;
				}
			}
		}
	}

	/**
	 * Unpacks a float stored in 32 bits as a 21-bit mantissa, a 10-bit exponent biased by 788 and a
	 * sign in the top bit.
	 */
	static float unpackFloat(int bits) {
		int mantissa = bits & 2097151;
		int sign = bits & Integer.MIN_VALUE;
		int exponent = (bits & 2145386496) >> 21;
		if (sign != 0) {
			mantissa = -mantissa;
		}

		return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}
}
