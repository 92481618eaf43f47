package osrs;

/**
 * The contents of a file the client keeps for itself (see ChatLine.loadChatFile): empty when
 * the file could not be read.
 */
public class CameraBase {

	final byte[] data;

	CameraBase() {
		this.data = new byte[0];
	}

	CameraBase(Buffer3 buffer) {
		this.data = java.util.Arrays.copyOfRange(buffer.array, buffer.offset, buffer.array.length);
	}
}
