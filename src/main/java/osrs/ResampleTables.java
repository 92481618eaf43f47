package osrs;

/**
 * The setup of a piecewise-linear spectral floor: the x positions its points sit at (steps) and
 * the multiplier applied to point values (order). It is read from the shared Globals.bitReader
 * when constructed, and draws floor lines into a spectrum through scaleTable.
 */
public class ResampleTables {

	/** Value range of the points for each multiplier 1 to 4. */
	static final int[] stepTable = new int[] {256, 128, 86, 64};

	/**
	 * Linear gain of each floor level 0 to 255: a geometric curve from about 1.06e-7 (-140 dB) up
	 * to 1.0, so every level raises the gain by the same number of decibels.
	 */
	static final float[] scaleTable = new float[256];

	static {
		double floor = Math.log(1.0649863E-7D);
		for (int level = 0; level < 256; ++level) {
			scaleTable[level] = (float) Math.exp(floor * (double) (255 - level) / 255.0D);
		}
	}

	/** X positions of the points: 0, the full range, then each partition's points. */
	int[] steps;

	/** Multiplier of the point values, 1 to 4. */
	int order;

	int[] partitionClasses;

	int[] classDimensions;

	int[] classSubclasses;

	int[] classMasterbooks;

	int[][] subclassBooks;

	ResampleTables() {
		BitReader reader = Globals.bitReader;
		int partitions = reader.readBits(5, (short) 0);
		this.partitionClasses = new int[partitions];
		int classCount = 0;

		for (int i = 0; i < partitions; ++i) {
			this.partitionClasses[i] = reader.readBits(4, (short) 0);
			classCount = Math.max(classCount, this.partitionClasses[i] + 1);
		}

		this.classDimensions = new int[classCount];
		this.classSubclasses = new int[classCount];
		this.classMasterbooks = new int[classCount];
		this.subclassBooks = new int[classCount][];

		for (int i = 0; i < classCount; ++i) {
			this.classDimensions[i] = reader.readBits(3, (short) 0) + 1;
			int subclasses = this.classSubclasses[i] = reader.readBits(2, (short) 0);
			if (subclasses != 0) {
				this.classMasterbooks[i] = reader.readBits(8, (short) 0);
			}

			// A book of -1 means that subclass reads no value.
			int[] books = this.subclassBooks[i] = new int[1 << subclasses];
			for (int j = 0; j < books.length; ++j) {
				books[j] = reader.readBits(8, (short) 0) - 1;
			}
		}

		this.order = reader.readBits(2, (short) 0) + 1;
		int rangeBits = reader.readBits(4, (short) 0);
		int count = 2;

		for (int i = 0; i < partitions; ++i) {
			count += this.classDimensions[this.partitionClasses[i]];
		}

		this.steps = new int[count];
		this.steps[0] = 0;
		this.steps[1] = 1 << rangeBits;
		count = 2;

		for (int i = 0; i < partitions; ++i) {
			int dimensions = this.classDimensions[this.partitionClasses[i]];
			for (int j = 0; j < dimensions; ++j) {
				this.steps[count++] = reader.readBits(rangeBits, (short) 0);
			}
		}
	}

	/**
	 * Reads this floor's curve for one audio packet from Globals.bitReader: a flag (0: the floor
	 * is unused and the packet's spectrum is silent, giving null), the two end values, then per
	 * partition its class's master book value choosing the book of each point. Values are read
	 * from the codebooks in Globals.huffmanTables.
	 */
	PiecewiseCurve decode(BitReader reader) {
		if (reader.readBit(0) == 0) {
			return null;
		}

		int count = this.steps.length;
		int[] values = new int[count];
		int bits = HuffmanNode.bitLength(stepTable[this.order - 1] - 1, (byte) 0);
		values[0] = reader.readBits(bits, (short) 0);
		values[1] = reader.readBits(bits, (short) 0);
		int offset = 2;

		for (int i = 0; i < this.partitionClasses.length; ++i) {
			int cls = this.partitionClasses[i];
			int dimensions = this.classDimensions[cls];
			int subclassBits = this.classSubclasses[cls];
			int subclassMask = (1 << subclassBits) - 1;
			int choice = subclassBits > 0 ? Globals.huffmanTables[this.classMasterbooks[cls]].decodeIndex(reader) : 0;

			for (int j = 0; j < dimensions; ++j) {
				int book = this.subclassBooks[cls][choice & subclassMask];
				choice >>>= subclassBits;
				values[offset + j] = book >= 0 ? Globals.huffmanTables[book].decodeIndex(reader) : 0;
			}

			offset += dimensions;
		}

		return new PiecewiseCurve(this, true, this.steps.clone(), values, new boolean[count]);
	}

	/**
	 * The point before index whose position is the nearest one below positions[index] (its left
	 * neighbour); the first two points are the curve's ends, so one always exists.
	 */
	int findLeft(int[] positions, int index) {
		int target = positions[index];
		int best = 0;
		int bestPosition = Integer.MIN_VALUE;

		for (int i = 0; i < index; ++i) {
			int position = positions[i];
			if (position < target && position > bestPosition) {
				best = i;
				bestPosition = position;
			}
		}

		return best;
	}

	/** The point before index whose position is the nearest one above positions[index]. */
	int findRight(int[] positions, int index) {
		int target = positions[index];
		int best = 1;
		int bestPosition = Integer.MAX_VALUE;

		for (int i = 0; i < index; ++i) {
			int position = positions[i];
			if (position > target && position < bestPosition) {
				best = i;
				bestPosition = position;
			}
		}

		return best;
	}

	/** The value at x on the line from (x0, y0) to (x1, y1), rounded toward y0. */
	int interpolate(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Draws the integer line from (x0, y0) to (x1, y1), x1 excluded, and scales each sample it
	 * covers by the gain of the line's level there. Samples at or past count are left alone.
	 */
	void render(int x0, int y0, int x1, int y1, float[] samples, int count) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int error = 0;
		int slope = Math.abs(dy) - Math.abs(base) * dx;
		int y = y0;
		if (x0 < count) {
			samples[x0] *= scaleTable[y];
		}

		int end = Math.min(x1, count);
		for (int x = x0 + 1; x < end; ++x) {
			error += slope;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}

			samples[x] *= scaleTable[y];
		}
	}
}
