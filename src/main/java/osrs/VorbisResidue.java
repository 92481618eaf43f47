/*
 * Parses one residue setup and decodes residue vectors by adding codebook rows into a float array.
 * The constructor reads the range, the partition size, the class count, the classbook and a
 * cascade that gives a book index for each class and pass. Decoding clears the output and then
 * makes eight passes over the partitions. The first pass also reads the classes for groups of
 * partitions from the classbook, and every pass adds rows from the book the cascade names for that
 * class and pass. Both decode methods run the same steps.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Residue setup is read from the shared Globals.bitReader reader when constructed. Decoding adds
 * vectors into the output.
 */
@ObfuscatedName("bw")
public class VorbisResidue {
	@ObfuscatedName("ay")
	int type;
	@ObfuscatedName("ao")
	int begin;
	@ObfuscatedName("au")
	int end;
	@ObfuscatedName("ab")
	int partSize;
	@ObfuscatedName("an")
	int classifications;
	@ObfuscatedName("ax")
	int classbook;
	@ObfuscatedName("am")
	int[] cascade;

	VorbisResidue() {
		BitReader reader = Globals.bitReader;
		this.type = reader.readBits(16, (short)13349);
		this.begin = reader.readBits(24, (short)20903);
		this.end = reader.readBits(24, (short)9881);
		// partSize and classifications are stored one above the coded field, so neither is ever
		// zero, and the decode division by partSize relies on this.
		this.partSize = reader.readBits(24, (short)-11207) + 1;
		this.classifications = reader.readBits(6, (short)-10982) + 1;
		this.classbook = reader.readBits(8, (short)10155);
		int[] classBits = new int[this.classifications];

		int i;
		for(i = 0; i < this.classifications; ++i) {
			// Each class gets an 8-bit mask of the passes that have a book: 3 low bits, plus 5
			// more bits shifted above them when the flag is set.
			classBits[i] = reader.readBits(3, (short)2819);
			boolean hasHighBits = reader.readBit(1491353188) != 0;
			if (hasHighBits) {
				classBits[i] |= reader.readBits(5, (short)-23223) << 3;
			}
		}

		this.cascade = new int[this.classifications * 8];

		for(i = 0; i < this.classifications * 8; ++i) {
			// cascade[c*8 + p] holds the book for class c on pass p, or -1 when bit p of that
			// class's mask is clear; mask 0b101 reads books for passes 0 and 2 only, in that
			// order.
			this.cascade[i] = (classBits[i >> 3] & 1 << (i & 7)) != 0 ? reader.readBits(8, (short)5711) : -1;
		}

	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "([FIZLcj;)V"
	)
	void decodeInto(float[] output, int length, boolean skip, BitReader reader) {
		for(int i = 0; i < length; ++i) {
			// The output is cleared first so the later += steps start from zero, and a skipped
			// channel yields zeros over length.
			output[i] = 0.0F;
		}

		if (!skip) {
			int dimensions = Globals.huffmanTables[this.classbook].columnCount;
			// Only whole partitions are decoded: a range of 0..100 with partSize 32 gives 3
			// partitions and leaves the last 4 values untouched.
			int partitions = (this.end - this.begin) / this.partSize;
			int[] classes = new int[partitions];

			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				int partitionsRead = 0;

				while (true) {
					if (partitionsRead >= partitions) {
						break;
					}

					if (pass == 0) {
						// One classbook entry packs dimensions class numbers in base
						// classifications, most significant first; with 4 classes and dimensions
						// 2, value 9 gives class 2 and then class 1, and entries past the last
						// partition are dropped.
						int value = Globals.huffmanTables[this.classbook].decodeIndex(reader);

						for(int j = dimensions - 1; j >= 0; --j) {
							int target = partitionsRead + j;
							if (target < partitions) {
								classes[target] = value % this.classifications;
							}

							value /= this.classifications;
						}
					}

					int dimension = 0;

					while (true) {
						if (dimension >= dimensions) {
							break;
						}

						// Classes read on pass 0 are reused by every later pass, which is why the
						// classes array lives outside the pass loop.
						int classification = classes[partition];
						int bookIndex = this.cascade[classification * 8 + pass];
						if (bookIndex >= 0) {
							int offset = this.partSize * partition + this.begin;
							HuffmanFloatTable book = Globals.huffmanTables[bookIndex];
							int count;
							// Type 0 interleaves the rows: with partSize 8 and a 2-wide book,
							// count is 4, and row j adds to offset+j and offset+j+4.
							if (this.type == 0) {
								count = this.partSize / book.columnCount;

								for(int j = 0; j < count; ++j) {
									float[] vector = HuffmanFloatTable.readRowOf(book, reader);

									for(int k = 0; k < book.columnCount; ++k) {
										output[offset + j + k * count] += vector[k];
									}
								}
							} else {
								count = 0;

								// Other types lay row values down one after another until count
								// reaches partSize; for example, partSize 8 with a 4-wide book
								// reads two rows.
								while (count < this.partSize) {
									float[] vector = HuffmanFloatTable.readRowOf(book, reader);

									for(int k = 0; k < book.columnCount; ++k) {
										output[offset + count] += vector[k];
										++count;
									}
								}
							}
						}

						// partition and partitionsRead advance together, and the inner loop
						// handles at most dimensions partitions per classbook entry, stopping at
						// the last partition.
						++partition;
						++partitionsRead;
						if (partition >= partitions) {
							break;
						}

						++dimension;
					}
				}
			}

		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "([FIZLcj;)V"
	)
	void decodeIntoAlt(float[] output, int length, boolean skip, BitReader reader) {
		for(int i = 0; i < length; ++i) {
			output[i] = 0.0F;
		}

		if (!skip) {
			int dimensions = Globals.huffmanTables[this.classbook].columnCount;
			int partitions = (this.end - this.begin) / this.partSize;
			int[] classes = new int[partitions];

			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;
				int partitionsRead = 0;

				while (true) {
					if (partitionsRead >= partitions) {
						break;
					}

					if (pass == 0) {
						int value = Globals.huffmanTables[this.classbook].decodeIndex(reader);

						for(int j = dimensions - 1; j >= 0; --j) {
							int target = partitionsRead + j;
							if (target < partitions) {
								classes[target] = value % this.classifications;
							}

							value /= this.classifications;
						}
					}

					int dimension = 0;

					while (true) {
						if (dimension >= dimensions) {
							break;
						}

						int classification = classes[partition];
						int bookIndex = this.cascade[classification * 8 + pass];
						if (bookIndex >= 0) {
							int offset = this.partSize * partition + this.begin;
							HuffmanFloatTable book = Globals.huffmanTables[bookIndex];
							int count;
							if (this.type == 0) {
								count = this.partSize / book.columnCount;

								for(int j = 0; j < count; ++j) {
									float[] vector = HuffmanFloatTable.readRowOf(book, reader);

									for(int k = 0; k < book.columnCount; ++k) {
										output[offset + j + k * count] += vector[k];
									}
								}
							} else {
								count = 0;

								while (count < this.partSize) {
									float[] vector = HuffmanFloatTable.readRowOf(book, reader);

									for(int k = 0; k < book.columnCount; ++k) {
										output[offset + count] += vector[k];
										++count;
									}
								}
							}
						}

						++partition;
						++partitionsRead;
						if (partition >= partitions) {
							break;
						}

						++dimension;
					}
				}
			}

		}
	}
}
