package osrs;

/**
 * The contents of a file the client keeps for itself (see ChatLine.loadChatFile): empty when
 * the file could not be read.
 */
public class CameraBase {

	/** The archive of map and landscape files; null until the cache is open. */
	static Archive mapsArchive;

	static ActiveTask cameraEntry;

	/** Scene x of the tile the positions in an NPC update are relative to (y: CameraOffsets.cameraY). */
	static int cameraX;

	final byte[] data;

	CameraBase() {
		this.data = new byte[0];
	}

	CameraBase(Buffer3 buffer) {
		this.data = java.util.Arrays.copyOfRange(buffer.array, buffer.offset, buffer.array.length);
	}
}
