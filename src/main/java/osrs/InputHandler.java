package osrs;

/**
 * The mouse as the 3D view sees it: its position in the viewport, whether models under it are
 * picked this frame, and the pick ray worked out from it (in the view's units: centre and half
 * length on each axis). Also merges model parts.
 */
public class InputHandler {

	/** Mouse position relative to the viewport. */
	public static int mouseX;
	public static int mouseY;

	/** Set while the mouse is over the viewport, so drawn models are tested against it. */
	public static boolean pickingActive;

	/** Set once the pick ray has been worked out for this frame. */
	public static boolean pickingReady;

	/** Centre of the pick ray, its half length on each axis, and the sizes of those half lengths. */
	public static int pickCenterX;
	public static int pickCenterY;
	public static int pickCenterZ;
	public static int pickDeltaX;
	public static int pickDeltaY;
	public static int pickDeltaZ;
	public static int pickExtentX;
	public static int pickExtentY;
	public static int pickExtentZ;

	/** Tags of the entities under the mouse this frame; the first count are set. */
	public static long[] values = new long[1000];
	public static int count;

	/** Starts a frame: the pick ray is worked out again and no entity is picked yet. */
	public static void reset(int garbage) {
		pickingReady = false;
		count = 0;
	}

	/**
	 * Appends part to target: its vertices after target's, its faces with their corners moved
	 * along, and its texture triangles. target must have room (see ModelData2(ModelData2[], int)).
	 */
	public static void appendModel(ModelData2 target, ModelData2 part) {
		if (part == null) {
			return;
		}

		ModelData2.ensureFaceArrays(target, part);
		int vertexBase = target.verticesCount;
		int faceBase = target.texCount;
		int textureBase = target.faceCount;

		for (int v = 0; v < part.verticesCount; ++v) {
			target.verticesX[vertexBase + v] = part.verticesX[v];
			target.verticesY[vertexBase + v] = part.verticesY[v];
			target.verticesZ[vertexBase + v] = part.verticesZ[v];
		}

		// A model's face total is its texCount and its texture triangle count its faceCount.
		for (int f = 0; f < part.texCount; ++f) {
			int face = faceBase + f;
			target.faceIndices1[face] = part.faceIndices1[f] + vertexBase;
			target.faceIndices2[face] = part.faceIndices2[f] + vertexBase;
			target.faceIndices3[face] = part.faceIndices3[f] + vertexBase;
			target.faceColors1[face] = part.faceColors1[f];
			target.faceColors2[face] = part.faceColors2[f];
			target.faceColors3[face] = part.faceColors3[f];
			if (target.faceRenderPriorities != null) {
				target.faceRenderPriorities[face] = part.faceRenderPriorities != null ? part.faceRenderPriorities[f] : part.defaultPriority;
			}
			if (target.faceTransparencies != null && part.faceTransparencies != null) {
				target.faceTransparencies[face] = part.faceTransparencies[f];
			}
			if (target.faceTextures != null) {
				target.faceTextures[face] = part.faceTextures != null ? part.faceTextures[f] : -1;
			}
			if (target.textureFaces != null) {
				target.textureFaces[face] = part.textureFaces != null && part.textureFaces[f] != -1 ? (byte) (part.textureFaces[f] + textureBase) : -1;
			}
		}

		for (int t = 0; t < part.faceCount; ++t) {
			target.texIndices1[textureBase + t] = part.texIndices1[t] + vertexBase;
			target.texIndices2[textureBase + t] = part.texIndices2[t] + vertexBase;
			target.texIndices3[textureBase + t] = part.texIndices3[t] + vertexBase;
		}

		target.verticesCount += part.verticesCount;
		target.texCount += part.texCount;
		target.faceCount += part.faceCount;
	}
}
