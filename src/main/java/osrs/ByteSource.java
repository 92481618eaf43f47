package osrs;

/**
 * Something that hands out a block of encoded bytes, such as a loaded file.
 */
public interface ByteSource {

	byte[] getBytes();
}
