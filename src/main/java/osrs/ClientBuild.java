package osrs;

/**
 * The build of the protocol and cache the client speaks. Code that differs between builds tests
 * it: from 222 NPC positions come relative to a base tile (CameraBase.cameraX,
 * CameraOffsets.cameraY), from 224 item ids in appearances are offset by 2048.
 */
public class ClientBuild {

	static final int revision = 224;
}
