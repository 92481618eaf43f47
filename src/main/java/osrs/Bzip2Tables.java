package osrs;

/**
 * The block table shared by Bzip2Decompressor runs: symbol in the low byte, inverse-BWT link in
 * the upper bits. Allocated on first use for one 100k block.
 */
final class Bzip2Tables {
	static int[] tt;
}
