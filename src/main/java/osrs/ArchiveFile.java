package osrs;

/**
 * A font read from the cache: its metrics file holds the 256 pen advances, then the ascent and
 * the descent, one unsigned byte each. Its glyphs are set by whoever loads the glyph sprites.
 */
public class ArchiveFile extends Archive2 {

	public ArchiveFile(byte[] metrics) {
		Buffer3 buffer = new Buffer3(metrics);
		for (int i = 0; i < 256; ++i) {
			this.advances[i] = Buffer3.readUnsignedByte(buffer, 0);
		}
		this.ascent = Buffer3.readUnsignedByte(buffer, 0);
		this.descent = Buffer3.readUnsignedByte(buffer, 0);
	}
}
