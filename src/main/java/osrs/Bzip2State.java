package osrs;

/**
 * The working state of one Bzip2Decompressor run: the input bit reader, the output window, and
 * the Huffman, move-to-front and inverse-BWT tables of the block being decoded.
 */
final class Bzip2State {

	byte[] input;
	int inputPos;
	int bitBuffer;
	int bitCount;
	int bytesRead;
	int crc;

	byte[] output;
	int outPos;
	int outRemaining;

	int blockSize100k;
	int origPtr;

	final boolean[] inUse16 = new boolean[16];
	final boolean[] inUse = new boolean[256];
	int nInUse;
	final byte[] seqToUnseq = new byte[256];

	final byte[] selectorMtf = new byte[18002];
	final byte[] selectors = new byte[18002];

	final byte[][] lens = new byte[6][258];
	final int[][] limit = new int[6][258];
	final int[][] base = new int[6][258];
	final int[][] perm = new int[6][258];
	final int[] minLens = new int[6];

	final int[] unzftab = new int[256];
	final byte[] mtfBuf = new byte[4096];
	final int[] mtfBase = new int[16];
	final int[] cftab = new int[257];

	int count;
	byte ch;
	int tPos;
	int blockPos;
	int prevByte;
	int nblock;
}
