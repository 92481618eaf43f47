/*
 * Decompresses bzip2 block data into a caller's byte array, using one shared Bzip2State and the
 * static Bzip2Tables.tt work array. decompress locks and resets the state, then calls
 * decodeBlocks. For each block, decodeBlocks reads the header, symbol map, selectors and Huffman
 * code lengths through getBits. It then decodes the move-to-front and zero-run stages into tt and
 * links tt for the inverse Burrows-Wheeler transform. undoRunLength expands the final run-length
 * stage into the output, and decoding stops at the end-of-stream marker or once the output array
 * is full.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vd")
public final class Bzip2Decompressor
{
	/**
	 * Every call shares this one state, and decompress holds its lock so calls cannot interleave
	 * their reads and writes of it or of Bzip2Tables.tt.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Lvm;"
	)
	static Bzip2State sharedState;

	static {
		sharedState = new Bzip2State();
	}

	// Returns the number of bytes written to output.
	@ObfuscatedName("ab")
	public static int decompress(byte[] output, int length, byte[] input, int inputLength, int inputOffset) {
		synchronized (sharedState) {
			sharedState.input = input;
			sharedState.inputPos = inputOffset;
			sharedState.output = output;
			sharedState.outPos = 0;
			sharedState.outRemaining = length;
			sharedState.bitCount = 0;
			sharedState.bitBuffer = 0;
			sharedState.bytesRead = 0;
			sharedState.crc = 0;
			decodeBlocks(sharedState);
			// outRemaining counts down as bytes are written, so subtracting it gives the count
			// produced; e.g. length 100 with 40 left returns 60.
			length -= sharedState.outRemaining;
			// Dropping both references stops the shared state from keeping the caller's arrays
			// reachable after return.
			sharedState.input = null;
			sharedState.output = null;
			return length;
		}
	}

	@ObfuscatedName("ac")
	static void createHuffmanTables(int[] limit, int[] base, int[] perm, byte[] lengths, int minLen, int maxLen, int alphaSize) {
		int code = 0;
		int permIndex = 0;
		for (int len = minLen; len <= maxLen; ++len) {
			for (int symbol = 0; symbol < alphaSize; ++symbol) {
				if (len == lengths[symbol]) {
					perm[permIndex] = symbol;
					++permIndex;
				}
			}
		}
		for (int i = 0; i < 23; ++i) {
			base[i] = 0;
		}
		// base[len + 1] counts the symbols of each length; after the prefix sum base[len] is the
		// number of symbols shorter than len.
		for (int i = 0; i < alphaSize; ++i) {
			base[lengths[i] + 1]++;
		}
		for (int i = 1; i < 23; ++i) {
			base[i] += base[i - 1];
		}
		for (int i = 0; i < 23; ++i) {
			limit[i] = 0;
		}
		for (int len = minLen; len <= maxLen; ++len) {
			// Adding the count of this length gives one past its last code; doubling then moves to
			// the first code of the next length.
			code += base[len + 1] - base[len];
			limit[len] = code - 1;
			code <<= 1;
		}
		for (int len = minLen + 1; len <= maxLen; ++len) {
			// The first code of len is (limit[len - 1] + 1) * 2; subtracting the count of shorter
			// symbols makes code - base[len] a position in perm.
			base[len] = (limit[len - 1] + 1 << 1) - base[len];
		}
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "(Lvm;)V"
	)
	static void collectUsedBytes(Bzip2State state) {
		// Compact indices map to used byte values in ascending order; e.g. if only bytes 10 and
		// 200 are used, entries 0 and 1 hold 10 and 200.
		state.nInUse = 0;
		for (int i = 0; i < 256; ++i) {
			if (state.inUse[i]) {
				state.seqToUnseq[state.nInUse] = (byte) i;
				++state.nInUse;
			}
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lvm;)V"
	)
	static void decodeBlocks(Bzip2State state) {
		// tt is allocated once with 100000 entries; a block longer than that throws
		// ArrayIndexOutOfBoundsException when written.
		state.blockSize100k = 1;
		if (Bzip2Tables.tt == null) {
			Bzip2Tables.tt = new int[state.blockSize100k * 100000];
		}
		int more = 1;
		while (more != 0) {
			// a leading 0x17 marks the end of the stream
			if (getByte(state) == 23) {
				break;
			}
			// The remaining nine block header bytes and the randomisation bit are read and
			// discarded.
			getByte(state);
			getByte(state);
			getByte(state);
			getByte(state);
			getByte(state);
			getByte(state);
			getByte(state);
			getByte(state);
			getByte(state);
			getBit(state);
			// origPtr is a 24-bit big-endian value: the row of the original data among the sorted
			// rotations.
			state.origPtr = 0;
			state.origPtr = state.origPtr << 8 | getByte(state) & 255;
			state.origPtr = state.origPtr << 8 | getByte(state) & 255;
			state.origPtr = state.origPtr << 8 | getByte(state) & 255;
			// The used-byte map has two levels: 16 bits flag which 16-byte ranges contain used
			// bytes, then each flagged range gives 16 bits.
			for (int i = 0; i < 16; ++i) {
				if (getBit(state) == 1) {
					state.inUse16[i] = true;
				}
				else {
					state.inUse16[i] = false;
				}
			}
			for (int i = 0; i < 256; ++i) {
				state.inUse[i] = false;
			}
			for (int i = 0; i < 16; ++i) {
				if (state.inUse16[i]) {
					for (int j = 0; j < 16; ++j) {
						if (getBit(state) == 1) {
							state.inUse[i * 16 + j] = true;
						}
					}
				}
			}
			collectUsedBytes(state);
			// Symbols 0 and 1 code runs, 2 to nInUse code MTF positions 1 to nInUse - 1, and
			// nInUse + 1 ends the block.
			int alphaSize = state.nInUse + 2;
			int groupCount = getBits(3, state);
			int selectorCount = getBits(15, state);
			for (int i = 0; i < selectorCount; ++i) {
				// Each selector is unary: the number of 1 bits before a 0 is its MTF position.
				int j = 0;
				while (true) {
					byte bit = getBit(state);
					if (bit == 0) {
						state.selectorMtf[i] = (byte) j;
						break;
					}
					++j;
				}
			}
			byte[] groupOrder = new byte[6];
			for (byte i = 0; i < groupCount; ++i) {
				groupOrder[i] = i;
			}
			// undo the move-to-front coding of the selectors
			for (int i = 0; i < selectorCount; ++i) {
				byte pos = state.selectorMtf[i];
				byte selected = groupOrder[pos];
				while (pos > 0) {
					groupOrder[pos] = groupOrder[pos - 1];
					--pos;
				}
				groupOrder[0] = selected;
				state.selectors[i] = selected;
			}
			// code lengths are delta coded
			for (int t = 0; t < groupCount; ++t) {
				int len = getBits(5, state);
				// The length carries over from the previous symbol; each 1 bit is followed by a
				// direction bit, where 0 adds one and 1 subtracts one.
				for (int i = 0; i < alphaSize; ++i) {
					while (true) {
						byte bit = getBit(state);
						if (bit == 0) {
							state.lens[t][i] = (byte) len;
							break;
						}
						byte direction = getBit(state);
						if (direction == 0) {
							++len;
						}
						else {
							--len;
						}
					}
				}
			}
			for (int t = 0; t < groupCount; ++t) {
				byte maxLen = 0;
				byte minLen = 32;
				for (int i = 0; i < alphaSize; ++i) {
					if (state.lens[t][i] > maxLen) {
						maxLen = state.lens[t][i];
					}
					if (state.lens[t][i] < minLen) {
						minLen = state.lens[t][i];
					}
				}
				// perm and base are passed crossed, so state.perm[t] gets the per-length offsets
				// and state.base[t] the symbols in code order, which is how the lookups below read
				// them.
				createHuffmanTables(state.limit[t], state.perm[t], state.base[t], state.lens[t], minLen, maxLen, alphaSize);
				state.minLens[t] = minLen;
			}
			int endOfBlock = state.nInUse + 1;
			for (int i = 0; i <= 255; ++i) {
				state.unzftab[i] = 0;
			}
			// mtfBuf keeps 16 lists of 16 compact indices at its top, list i starting at 3840 + 16
			// * i, leaving room below for list 0 to grow downward.
			int mtfPos = 4095;
			for (int i = 15; i >= 0; --i) {
				for (int j = 15; j >= 0; --j) {
					state.mtfBuf[mtfPos] = (byte) (i * 16 + j);
					--mtfPos;
				}
				state.mtfBase[i] = mtfPos + 1;
			}
			byte group = state.selectors[0];
			int groupMinLen = state.minLens[group];
			int[] groupLimit = state.limit[group];
			int[] groupBase = state.base[group];
			int[] groupPerm = state.perm[group];
			// Decoding starts at the group's shortest length and appends one bit while the code
			// exceeds the limit for its length.
			int codeLen = groupMinLen;
			int code = getBits(codeLen, state);
			while (code > groupLimit[codeLen]) {
				++codeLen;
				code = code << 1 | getBit(state);
			}
			int nextSym = groupBase[code - groupPerm[codeLen]];
			// Each selector covers 50 symbols; one was decoded above, so 49 remain in the first
			// group.
			int groupPos = 49;
			int blockLength = 0;
			int selectorIndex = 0;
			while (nextSym != endOfBlock) {
				if (nextSym != 0 && nextSym != 1) {
					byte symbol;
					// The MTF position is nextSym - 1; positions under 16 stay in list 0 and are
					// shifted in place, four entries at a time and then singly.
					if (--nextSym < 16) {
						int listStart = state.mtfBase[0];
						symbol = state.mtfBuf[listStart + nextSym];
						while (nextSym > 3) {
							int index = listStart + nextSym;
							state.mtfBuf[index] = state.mtfBuf[index - 1];
							state.mtfBuf[index - 1] = state.mtfBuf[index - 2];
							state.mtfBuf[index - 2] = state.mtfBuf[index - 3];
							state.mtfBuf[index - 3] = state.mtfBuf[index - 4];
							nextSym -= 4;
						}
						while (nextSym > 0) {
							state.mtfBuf[listStart + nextSym] = state.mtfBuf[listStart + nextSym - 1];
							--nextSym;
						}
						state.mtfBuf[listStart] = symbol;
					}
					else {
						// Position 20, for example, is list 1, offset 4: the entry is removed,
						// each list from there down pushes its last entry to the start of the
						// next, and the symbol becomes the new front of list 0.
						int list = nextSym / 16;
						int offset = nextSym % 16;
						int index = state.mtfBase[list] + offset;
						symbol = state.mtfBuf[index];
						while (index > state.mtfBase[list]) {
							state.mtfBuf[index] = state.mtfBuf[index - 1];
							--index;
						}
						++state.mtfBase[list];
						while (list > 0) {
							--state.mtfBase[list];
							state.mtfBuf[state.mtfBase[list]] = state.mtfBuf[state.mtfBase[list - 1] + 16 - 1];
							--list;
						}
						--state.mtfBase[0];
						state.mtfBuf[state.mtfBase[0]] = symbol;
						// When list 0 reaches index 0 there is no room left to prepend, so all
						// lists are repacked at the top.
						if (state.mtfBase[0] == 0) {
							// move the lists back to the end of the buffer
							int dest = 4095;
							for (int i = 15; i >= 0; --i) {
								for (int j = 15; j >= 0; --j) {
									state.mtfBuf[dest] = state.mtfBuf[state.mtfBase[i] + j];
									--dest;
								}
								state.mtfBase[i] = dest + 1;
							}
						}
					}
					// The low byte of tt holds the byte value, and unzftab counts each value for
					// the inverse transform.
					state.unzftab[state.seqToUnseq[symbol & 255] & 255]++;
					Bzip2Tables.tt[blockLength] = state.seqToUnseq[symbol & 255] & 255;
					++blockLength;
					if (groupPos == 0) {
						++selectorIndex;
						group = state.selectors[selectorIndex];
						groupMinLen = state.minLens[group];
						groupLimit = state.limit[group];
						groupBase = state.base[group];
						groupPerm = state.perm[group];
						groupPos = 50;
					}
					--groupPos;
					codeLen = groupMinLen;
					code = getBits(codeLen, state);
					while (code > groupLimit[codeLen]) {
						++codeLen;
						code = code << 1 | getBit(state);
					}
					nextSym = groupBase[code - groupPerm[codeLen]];
				}
				else {
					// run of the front symbol, length coded in bijective base 2
					int runLength = -1;
					// Weights double per symbol, 0 adding weight and 1 adding twice it; e.g. 0
					// then 1 gives -1 + 1 + 4, plus the final increment, which makes 5.
					int weight = 1;
					do {
						if (nextSym == 0) {
							runLength += weight;
						}
						else if (nextSym == 1) {
							runLength += 2 * weight;
						}
						weight *= 2;
						if (groupPos == 0) {
							++selectorIndex;
							group = state.selectors[selectorIndex];
							groupMinLen = state.minLens[group];
							groupLimit = state.limit[group];
							groupBase = state.base[group];
							groupPerm = state.perm[group];
							groupPos = 50;
						}
						--groupPos;
						codeLen = groupMinLen;
						code = getBits(codeLen, state);
						while (code > groupLimit[codeLen]) {
							++codeLen;
							code = code << 1 | getBit(state);
						}
						nextSym = groupBase[code - groupPerm[codeLen]];
					} while (nextSym == 0 || nextSym == 1);
					++runLength;
					// A run repeats the current front symbol without moving it.
					byte symbol = state.seqToUnseq[state.mtfBuf[state.mtfBase[0]] & 255];
					state.unzftab[symbol & 255] += runLength;
					for (; runLength > 0; --runLength) {
						Bzip2Tables.tt[blockLength] = symbol & 255;
						++blockLength;
					}
				}
			}
			state.count = 0;
			state.ch = 0;
			// cftab[b] ends as the count of bytes smaller than b, the first sorted position for b.
			state.cftab[0] = 0;
			for (int i = 1; i <= 256; ++i) {
				state.cftab[i] = state.unzftab[i - 1];
			}
			for (int i = 1; i <= 256; ++i) {
				state.cftab[i] += state.cftab[i - 1];
			}
			// build the inverse BWT links in the upper bits of tt
			for (int i = 0; i < blockLength; ++i) {
				byte value = (byte) (Bzip2Tables.tt[i] & 255);
				Bzip2Tables.tt[state.cftab[value & 255]] |= i << 8;
				state.cftab[value & 255]++;
			}
			// Following the link from origPtr gives the first byte; blockPos 1 counts it as taken.
			state.tPos = Bzip2Tables.tt[state.origPtr] >> 8;
			state.blockPos = 0;
			state.tPos = Bzip2Tables.tt[state.tPos];
			state.prevByte = (byte) (state.tPos & 255);
			state.tPos >>= 8;
			++state.blockPos;
			state.nblock = blockLength;
			undoRunLength(state);
			// go on with the next block only when this one was written out completely
			if (state.nblock + 1 == state.blockPos && state.count == 0) {
				more = 1;
			}
			else {
				more = 0;
			}
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(ILvm;)I"
	)
	static int getBits(int count, Bzip2State state) {
		// Whole bytes are appended big-endian until enough bits are buffered; with 3 bits left and
		// count 5, one byte is loaded, giving 11, bits 10 to 6 are returned and 6 stay. Reading
		// past input throws ArrayIndexOutOfBoundsException.
		while (state.bitCount < count) {
			state.bitBuffer = state.bitBuffer << 8 | state.input[state.inputPos] & 255;
			state.bitCount += 8;
			++state.inputPos;
			++state.bytesRead;
		}
		int bits = state.bitBuffer >> state.bitCount - count & (1 << count) - 1;
		state.bitCount -= count;
		return bits;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "(Lvm;)B"
	)
	static byte getByte(Bzip2State state) {
		return (byte) getBits(8, state);
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "(Lvm;)B"
	)
	static byte getBit(Bzip2State state) {
		return (byte) getBits(1, state);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvm;)V"
	)
	static void undoRunLength(Bzip2State state) {
		// Block state is copied into locals and written back at the end, so output can stop midway
		// through a block.
		byte ch = state.ch;
		int count = state.count;
		int blockPos = state.blockPos;
		int prevByte = state.prevByte;
		int[] tt = Bzip2Tables.tt;
		int tPos = state.tPos;
		byte[] output = state.output;
		int outPos = state.outPos;
		int outRemaining = state.outRemaining;
		// blockPos counts chain steps taken, starting at 1 for the byte loaded in decodeBlocks;
		// reaching nblock + 1 ends the block.
		int end = state.nblock + 1;
		// pending becomes state.count: copies of ch still owed when the output fills, or 0 once
		// the block ends.
		int pending = 1;
		outer:
		while (true) {
			// Writes the run left in count first, keeping its remainder if the output fills.
			if (count > 0) {
				while (true) {
					if (outRemaining == 0) {
						pending = count;
						break outer;
					}
					if (count == 1) {
						if (outRemaining == 0) {
							break outer;
						}
						output[outPos] = ch;
						++outPos;
						--outRemaining;
						break;
					}
					output[outPos] = ch;
					--count;
					++outPos;
					--outRemaining;
				}
			}
			while (true) {
				if (blockPos == end) {
					pending = 0;
					break;
				}
				ch = (byte) prevByte;
				int entry = tt[tPos];
				byte value = (byte) entry;
				tPos = entry >> 8;
				int nextPos = blockPos + 1;
				// A byte that differs ends the previous one as a single byte, which is written
				// once.
				if (value != prevByte) {
					if (outRemaining == 0) {
						prevByte = value;
						blockPos = nextPos;
						break;
					}
					output[outPos] = ch;
					++outPos;
					--outRemaining;
					prevByte = value;
				}
				else {
					// Equal bytes look further ahead: two or three equal bytes become a run of
					// that count.
					if (nextPos != end) {
						entry = tt[tPos];
						value = (byte) entry;
						tPos = entry >> 8;
						int runPos = blockPos + 2;
						count = 2;
						if (runPos != end) {
							if (value != prevByte) {
								prevByte = value;
								blockPos = runPos;
								continue outer;
							}
							entry = tt[tPos];
							value = (byte) entry;
							tPos = entry >> 8;
							runPos = blockPos + 3;
							count = 3;
							if (runPos != end) {
								if (value == prevByte) {
									// four equal bytes are followed by the extra run length
									int lengthEntry = tt[tPos];
									int nextEntry = tt[lengthEntry >> 8];
									// Example: a a a a 3 b gives 7 copies of a and prevByte b,
									// with blockPos moved past the four bytes and the length byte.
									blockPos += 5;
									tPos = nextEntry >> 8;
									count = ((byte) lengthEntry & 255) + 4;
									prevByte = (byte) nextEntry;
									continue outer;
								}
								prevByte = value;
								blockPos = runPos;
								continue outer;
							}
						}
						blockPos = runPos;
						continue outer;
					}
					// An equal byte at the very end of the block is written once.
					if (outRemaining == 0) {
						blockPos = nextPos;
						break;
					}
					output[outPos] = ch;
					++outPos;
					--outRemaining;
				}
				blockPos = nextPos;
			}
			break;
		}
		int crc = state.crc;
		state.crc = state.crc;
		state.crc = state.crc;
		state.ch = ch;
		state.count = pending;
		state.blockPos = blockPos;
		state.prevByte = prevByte;
		Bzip2Tables.tt = tt;
		state.tPos = tPos;
		state.output = output;
		state.outPos = outPos;
		state.outRemaining = outRemaining;
	}
}
