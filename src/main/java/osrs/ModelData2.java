/*
 * Holds a triangle model as float vertex arrays plus parallel per-face arrays, and draws it with
 * the shared software rasterizer in TriangleRasterizer. Transform methods such as
 * translateInPlace, scaleInPlace and animateFrame rewrite the vertex arrays in place and clear
 * cached bounds through resetCache, and the bounds methods rebuild them on demand before a draw.
 * Each draw entry point projects all vertices into static per-vertex arrays, after which
 * drawDepthSorted buckets the visible faces by depth and paints them far to near through drawFace
 * and drawQuad. Those projection arrays, the animation pivots, the depth buckets and the two
 * reusable copy targets are static, so every instance shares them and each draw, animation or copy
 * overwrites what the previous one left. Drawn faces are counted by texCount, while faceCount
 * counts texture-mapping triangles.
 */
package osrs;

import java.awt.Shape;
import java.util.Arrays;
import java.util.HashMap;

import net.runelite.api.AABB;
import net.runelite.api.Model;
import net.runelite.api.Perspective;
import net.runelite.api.model.Jarvis;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hr")
public class ModelData2 extends Renderable2 implements Model {
	/**
	 * Integer pivot shared by transformGroupInt and transformGroupDispatch: a type 0 group sets
	 * sumX, sumY and sumZ to the mean position of its vertices plus the frame offset, and later
	 * type 2 and type 3 groups rotate and scale around that point. The animate methods zero it
	 * before a frame, so a rotation met before any type 0 group pivots on the origin.
	 */
	@ObfuscatedName("cz")
	static int sumX;
	@ObfuscatedName("cg")
	static int sumY;
	/**
	 * Float pivot used the same way by transformGroupFloat; avgX, avgY and avgZ are zeroed by
	 * resetCentroid and by applyAnimation before a frame is applied.
	 */
	@ObfuscatedName("qb")
	public static float avgX;
	@ObfuscatedName("dm")
	public static float avgZ;
	@ObfuscatedName("vj")
	public static float avgY;
	@ObfuscatedName("cp")
	static int sumZ;
	/**
	 * Reusable target filled by copyBufferedA, copyBufferedC and copyBufferedD through copyCore.
	 * Each call overwrites this same instance, so a model returned earlier changes when another
	 * copy is made.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lhr;")
	static ModelData2 sharedCopyA;
	/**
	 * Scratch matrices for applyBoneAnimation: tmpMatrixA receives a bone transform, tmpMatrixB a
	 * uniform weight scale, and tmpMatrixC accumulates the weighted sum for one vertex.
	 */
	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "Lqy;")
	static Mat4 tmpMatrixA;
	/**
	 * Second reusable copy target, filled by copyBufferedB, copyBufferedE and copyOrShareStatic;
	 * like sharedCopyA it is overwritten by each such call.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lhr;")
	static ModelData2 sharedCopyB;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lqy;")
	static Mat4 tmpMatrixB;
	/**
	 * Alpha buffer handed to sharedCopyB by copyBufferedE and copyOrShareStatic. It starts with
	 * length 1 and is replaced by an array of texCount + 100 bytes whenever a model has more faces
	 * than it holds.
	 */
	@ObfuscatedName("au")
	static byte[] sharedBytesA;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lqy;")
	static Mat4 tmpMatrixC;
	/**
	 * Alpha buffer grown like sharedBytesA and handed to sharedCopyA by copyBufferedA, C and D,
	 * and to sharedCopyB by copyBufferedB.
	 */
	@ObfuscatedName("ay")
	static byte[] sharedBytesB;
	/**
	 * Per-vertex depth minus the model's reference depth, written by every draw entry point.
	 * drawDepthSorted averages three of these and adds radius to pick a face's bucket. The 12144
	 * entries cap the vertex count a model can draw with.
	 */
	@ObfuscatedName("ba")
	static int[] projectedDepth;
	/**
	 * Number of faces currently in each depth bucket. Only the first diameter entries are cleared
	 * per draw, and drawDepthSorted refuses models whose diameter is 6000 or more.
	 */
	@ObfuscatedName("bb")
	static char[] bucketCounts;
	/**
	 * Per-vertex value of NpcActor.getPerspectiveScale at the vertex depth, passed to the
	 * rasterizer as the float argument of each corner.
	 */
	@ObfuscatedName("be")
	static float[] projectedScale;
	/**
	 * Per face, true when a projected corner lies left of 0 or right of
	 * TriangleRasterizer.getMaxIndex(); drawFace copies it into renderContext.clipEnabled.
	 */
	@ObfuscatedName("bf")
	static boolean[] faceOffscreen;
	/**
	 * Screen Y of each projected vertex, paired with projectedX.
	 */
	@ObfuscatedName("bi")
	static int[] projectedY;
	/**
	 * Per-vertex depth, stored only when a draw keeps view coordinates. drawQuad compares it with
	 * 50 to find corners in front of the near plane, and textured fills receive it with viewX and
	 * viewY.
	 */
	@ObfuscatedName("bk")
	static int[] projectedZ;
	/**
	 * Face count per render priority, 0 to 11, rebuilt by each drawDepthSorted call that has
	 * per-face priorities.
	 */
	@ObfuscatedName("bl")
	static int[] priorityCounts;
	/**
	 * View-space X before perspective division, kept per vertex so near-plane clipping and
	 * texturing can work on unprojected positions.
	 */
	@ObfuscatedName("bn")
	static int[] viewX;
	/**
	 * Per face, set by drawDepthSorted when a corner sits behind the near plane; drawFace then
	 * sends the face through drawQuad instead of drawing its projected corners.
	 */
	@ObfuscatedName("bq")
	static boolean[] faceNeedsClip;
	/**
	 * Screen X of each projected vertex, or -5000 when the vertex depth is below 50;
	 * drawDepthSorted reads -5000 as the mark of a near-plane vertex.
	 */
	@ObfuscatedName("bt")
	static int[] projectedX;
	/**
	 * View-space Y, paired with viewX.
	 */
	@ObfuscatedName("bw")
	static int[] viewY;
	/**
	 * 12000 depth buckets of up to 512 face indices each; a bucket holding more than 512 faces
	 * would run past its row.
	 */
	@ObfuscatedName("by")
	static char[][] faceBuckets;
	/**
	 * Sum of the bucket indices of the faces in each priority below 10, used with priorityCounts
	 * to get the mean bucket of priorities 1 and 2, 3 and 4, and 6 and 8.
	 */
	@ObfuscatedName("cb")
	static int[] priorityWeightSums;
	/**
	 * Output of near-plane clipping in drawQuad: clipColors, clipLights, clipX and clipY hold
	 * colour, scale and screen position for up to four corners of the clipped polygon.
	 */
	@ObfuscatedName("cj")
	static int[] clipColors;
	@ObfuscatedName("cl")
	static float[] clipLights;
	/**
	 * Bucket index of each priority 10 face, parallel to priorityFaceLists[10]; priority11Faces
	 * does the same for priority 11. drawDepthSorted compares these indices with the mean buckets
	 * of lower priorities to interleave the two lists.
	 */
	@ObfuscatedName("cm")
	static int[] priority10Faces;
	/**
	 * Chooses the picking test in drawProjected: true runs the mouse ray against the per-angle
	 * box, false compares the mouse with the projected screen rectangle. It starts true and
	 * nothing in this class changes it.
	 */
	@ObfuscatedName("cq")
	static boolean pickingEnabled;
	@ObfuscatedName("cr")
	static int[] clipX;
	@ObfuscatedName("ct")
	static int[] priority11Faces;
	/**
	 * Faces regrouped by priority, each list in the far-to-near order the buckets were scanned;
	 * 2000 caps the faces per priority.
	 */
	@ObfuscatedName("cu")
	static int[][] priorityFaceLists;
	@ObfuscatedName("cx")
	static int[] clipY;
	/**
	 * These four fields hold references to TriangleRasterizer's own arrays, so both classes read
	 * the same sine, cosine, palette and reciprocal values. Products with sine or cosine entries
	 * are shifted right by 16 throughout this class.
	 */
	@ObfuscatedName("cn")
	static int[] sinTable;
	@ObfuscatedName("cy")
	static int[] cosTable;
	@ObfuscatedName("ce")
	static int[] colorPalette;
	/**
	 * drawQuad multiplies an entry indexed by the depth difference along an edge by the distance
	 * to depth 50, then shifts by 16, to place a new corner where that edge reaches depth 50.
	 */
	@ObfuscatedName("cf")
	static int[] reciprocalTable;
	/**
	 * Perspective scale at depth 50, given to corners that clipping places exactly on the near
	 * plane.
	 */
	@ObfuscatedName("cs")
	static final float nearClipScale;
	/**
	 * Receives each transformed vertex from Mat4.transformPoint in drawTransformed.
	 */
	@ObfuscatedName("ca")
	static float[] tmpVec3;
	/**
	 * With this set true, the AssertionError branch in getBounds is never taken.
	 */
	@ObfuscatedName("dq")
	public static final boolean assertionsEnabled;
	@ObfuscatedName("ae")
	int[] faceFlagsA;
	/**
	 * Per vertex, the bone indices that move it; vertexSkinWeights holds a matching weight per
	 * bone, divided by 255 in applyBoneAnimation. Null means no skinning, and applyBoneAnimation
	 * returns at once.
	 */
	@ObfuscatedName("bc")
	int[][] vertexGroupsSkin;
	@ObfuscatedName("ad")
	int[] faceLabelA;
	@ObfuscatedName("aq")
	int[] faceLabelB;
	@ObfuscatedName("vw")
	public int uvBufferOffset;
	/**
	 * Per-vertex normal sums filled by computeVertexNormals; copies and terrain-snapped models
	 * share these arrays with their source.
	 */
	@ObfuscatedName("wa")
	public int[] vertexNormalsY;
	@ObfuscatedName("as")
	int[] faceIndices2;
	@ObfuscatedName("aw")
	int[] faceIndices3;
	/**
	 * Colour of each face corner in faceColors1 to faceColors3. faceColors3 doubles as a mode
	 * flag: -1 draws the face in the single colour faceColors1 mapped through colorPalette, and -2
	 * hides the face from drawDepthSorted.
	 */
	@ObfuscatedName("af")
	int[] faceColors1;
	/**
	 * Offset added to the mean relative depth to turn it into a bucket index.
	 * computeCylinderBounds sets it to the distance from the origin to the rim of the cylinder's
	 * negative-Y end; computeBounds sets it to the sphere radius.
	 */
	@ObfuscatedName("bx")
	int radius;
	@ObfuscatedName("lx")
	public int[] vertexNormalsX;
	/**
	 * Per-face alpha as bytes read unsigned, 0 to 255; animation type 5 and applyFaceTransparency
	 * add to it and clamp.
	 */
	@ObfuscatedName("av")
	byte[] faceTransparencies;
	/**
	 * Per face, an index into the texIndices arrays, read as unsigned, or -1 to map the texture
	 * onto the face's own corners.
	 */
	@ObfuscatedName("ar")
	byte[] textureFaces;
	/**
	 * Per-face texture id, or -1 for an untextured face.
	 */
	@ObfuscatedName("ap")
	short[] faceTextures;
	/**
	 * Corner vertex indices of texture-mapping triangles, faceCount of them, referenced through
	 * textureFaces.
	 */
	@ObfuscatedName("at")
	int[] texIndices1;
	@ObfuscatedName("az")
	int[] texIndices2;
	@ObfuscatedName("bg")
	int[] texIndices3;
	/**
	 * Per label group, the faces whose alpha a type 5 animation step changes.
	 */
	@ObfuscatedName("bj")
	int[][] faceGroups;
	@ObfuscatedName("bo")
	int[][] vertexSkinWeights;
	/**
	 * Which bounds are current: 0 none, 1 the cylinder values from computeCylinderBounds, 2 the
	 * sphere values from computeBounds. Both methods write radius, diameter and xyzMag, so this
	 * state records which meaning those fields carry; resetCache returns it to 0.
	 */
	@ObfuscatedName("bu")
	int boundsState;
	/**
	 * Ceiling of the largest vertex Y after computeCylinderBounds, the cylinder's extent on the
	 * positive Y side.
	 */
	@ObfuscatedName("bv")
	int bottomY;
	/**
	 * Ceiling of the largest negated vertex Y, the cylinder's extent on the negative Y side;
	 * snapToTerrain divides by it to measure how far along that side a vertex sits.
	 */
	int radiusStore;
	/**
	 * Largest distance of a vertex from the Y axis after computeCylinderBounds, or from the origin
	 * after computeBounds; culling and snapToTerrain use it as the horizontal radius.
	 */
	@ObfuscatedName("bh")
	int xyzMag;
	/**
	 * Count of depth buckets drawDepthSorted clears and scans.
	 */
	@ObfuscatedName("bd")
	int diameter;
	@ObfuscatedName("in")
	public int bufferOffset;
	@ObfuscatedName("fo")
	public int[] vertexNormalsZ;
	@ObfuscatedName("sx")
	public int sceneId;
	/**
	 * overrideHue, overrideSaturation, overrideLuminance and overrideAmount are passed to the
	 * Gouraud and textured-Gouraud fills for faces that isFaceOverridden accepts.
	 */
	@ObfuscatedName("ck")
	public byte overrideSaturation;
	/**
	 * Set by snapToTerrain on a new terrain-fitted model to the model it came from, only when
	 * client.renderFlags has bit 2.
	 */
	@ObfuscatedName("us")
	@ObfuscatedSignature(signature = "Lhr;")
	public ModelData2 unskewedParent;
	/**
	 * Per label group, the vertex indices an animation step moves; null makes the frame-based
	 * animate methods return without change.
	 */
	@ObfuscatedName("bz")
	int[][] vertexGroups;
	@ObfuscatedName("pd")
	public float[] verticesX;
	@ObfuscatedName("aa")
	int[] faceColors2;
	@ObfuscatedName("ah")
	int[] faceColors3;
	@ObfuscatedName("rp")
	public float[] verticesY;
	/**
	 * Per-face render priority, 0 to 11; null makes drawDepthSorted paint by depth alone.
	 */
	@ObfuscatedName("ag")
	byte[] faceRenderPriorities;
	@ObfuscatedName("cw")
	public byte overrideHue;
	@ObfuscatedName("ch")
	public byte overrideLuminance;
	@ObfuscatedName("lz")
	public float[] verticesZ;
	/**
	 * Zero turns overrides off in isFaceOverridden; copyInto and copyCore reset it to zero on
	 * their target.
	 */
	@ObfuscatedName("cv")
	public byte overrideAmount;
	/**
	 * Faces with an index below this value take the override colours while overrideAmount is
	 * positive.
	 */
	@ObfuscatedName("cd")
	public short overrideDistance;
	/**
	 * Corner vertex indices of each drawn face in faceIndices1 to faceIndices3, indexed by face
	 * below texCount; append shifts them by the vertices already present.
	 */
	@ObfuscatedName("aj")
	int[] faceIndices1;
	/**
	 * Number of vertices in use; the vertex arrays can be longer, since copies allocate 100 spare
	 * entries.
	 */
	@ObfuscatedName("ac")
	public int verticesCount;
	/**
	 * Count of texture-mapping triangles in the texIndices arrays, not of drawn faces.
	 */
	@ObfuscatedName("ai")
	public int faceCount;
	/**
	 * Priority of every face when the model has no per-face priority array; ensureFaceArrays fills
	 * a new array with it.
	 */
	@ObfuscatedName("ak")
	public byte defaultPriority;
	/**
	 * Number of drawn faces; drawDepthSorted, append and getFaceCount all use it as the face
	 * total.
	 */
	@ObfuscatedName("al")
	public int texCount;
	/**
	 * Widens per-angle bounds by 8 on X and Z, makes a picking hit in drawProjected push the tag
	 * at once, and raises the face picking margin from 5 to 20 pixels.
	 */
	@ObfuscatedName("bm")
	public boolean useBoundingBox;
	/**
	 * Per-orientation bounds keyed by angle index, filled lazily by computeBoundsForAngle and
	 * emptied by resetCache.
	 */
	@ObfuscatedName("bp")
	HashMap boundsCache;
	
	static {
		// Scratch state is created once and shared by every instance: per-vertex arrays hold 12144
		// entries and the bucket table 12000 rows of 512, so larger models index past them.
		sharedCopyA = new ModelData2();
		tmpMatrixA = new Mat4();
		sharedCopyB = new ModelData2();
		tmpMatrixB = new Mat4();
		sharedBytesA = new byte[1];
		tmpMatrixC = new Mat4();
		sharedBytesB = new byte[1];
		projectedDepth = new int[12144];
		bucketCounts = new char[12000];
		projectedScale = new float[12144];
		faceOffscreen = new boolean[12144];
		projectedY = new int[12144];
		projectedZ = new int[12144];
		priorityCounts = new int[12];
		viewX = new int[12144];
		faceNeedsClip = new boolean[12144];
		projectedX = new int[12144];
		viewY = new int[12144];
		faceBuckets = new char[12000][512];
		priorityWeightSums = new int[12];
		clipColors = new int[10];
		clipLights = new float[10];
		priority10Faces = new int[2000];
		pickingEnabled = true;
		clipX = new int[10];
		priority11Faces = new int[2000];
		priorityFaceLists = new int[12][2000];
		clipY = new int[10];
		sinTable = TriangleRasterizer.sinTable;
		cosTable = TriangleRasterizer.cosTable;
		colorPalette = TriangleRasterizer.palette;
		reciprocalTable = TriangleRasterizer.reciprocalTable;
		nearClipScale = NpcActor.getPerspectiveScale(50, (byte) 4);
		tmpVec3 = new float[3];
		assertionsEnabled = true;
	}
	
	/**
	 * Empty model with null arrays and zero counts, used as a copy target and by snapToTerrain and
	 * shallowCopy.
	 */
	ModelData2() {
		verticesCount = 0;
		faceCount = 0;
		defaultPriority = 0;
		texCount = 0;
		useBoundingBox = false;
		boundsCache = new HashMap();
	}
	
	/**
	 * Allocates vertex arrays of vertexCount and face arrays of faceTotal, then sets all counts
	 * back to 0 so the arrays act as capacity that appending fills.
	 */
	public ModelData2(int vertexCount, int faceTotal, int textureCount, byte priority) {
		this.verticesCount = 0;
		this.faceCount = 0;
		this.defaultPriority = 0;
		this.texCount = 0;
		this.useBoundingBox = false;
		this.boundsCache = new HashMap();
		this.allocate(vertexCount, faceTotal, textureCount);
		this.defaultPriority = priority;
		this.verticesCount = 0;
		this.texCount = 0;
		this.faceCount = 0;
	}
	
	/**
	 * Merges the first count entries of arr into one model. A first pass totals the counts of the
	 * non-null parts, the arrays are allocated, the counts reset to 0, and
	 * InputHandler.appendModel adds each part in order, so every part's vertices land after the
	 * earlier parts'. mergeAll then computes vertex normals.
	 */
	@ObfuscatedSignature(signature = "([Lhr;I)V")
	public ModelData2(ModelData2[] arr, int count) {
		int index = 0;
		this.verticesCount = 0;
		this.faceCount = 0;
		this.defaultPriority = 0;
		this.texCount = 0;
		this.useBoundingBox = false;
		this.boundsCache = new HashMap();
		this.verticesCount = 0;
		this.texCount = 0;
		this.faceCount = 0;
		// -1 marks that no priority is chosen yet, so the first non-null part supplies
		// defaultPriority; with no non-null part it stays -1.
		this.defaultPriority = -1;
		for (int i = 0; i < count; i++) {
			ModelData2 c = arr[i];
			if (c != null) {
				this.verticesCount += c.verticesCount;
				this.texCount += c.texCount;
				this.faceCount += c.faceCount;
				if (this.defaultPriority == -1) {
					this.defaultPriority = c.defaultPriority;
				}
			}
		}
		// Face arrays are sized by the summed texCount and texIndices arrays by the summed
		// faceCount, matching how append uses the two counts. When the summed faceCount is 0 the
		// texIndices arrays stay null.
		this.allocate(this.verticesCount, this.texCount, this.faceCount);
		this.verticesCount = 0;
		this.texCount = 0;
		this.faceCount = 0;
		while (index < count) {
			InputHandler.appendModel(this, arr[index]);
			index++;
		}
		this.mergeAll(arr, count);
	}
	
	/**
	 * Moves every vertex by the offset and returns this same instance, not a copy.
	 */
	@ObfuscatedName("za")
	@ObfuscatedSignature(signature = "(III)Lhr;")
	public ModelData2 translated(int x, int y, int z) {
		translateInPlace(x, y, z);
		return this;
	}
	
	/**
	 * Ensures the sphere bounds from computeBounds are current before drawOrthoProjected projects
	 * the model.
	 */
	@ObfuscatedName("xz")
	public void prepareDraw(int rx, int ry, int rz, int pitch, int dx, int dy, int dz) {
		if (boundsState != 2) {
			this.computeBoundsIfStale();
		}
	}
	
	/**
	 * Builds the box for this orientation when the cache lacks it, then returns the cached
	 * instance, so callers share one Bounds object per angle until resetCache.
	 */
	@ObfuscatedName("zr")
	@ObfuscatedSignature(signature = "(I)Lhx;")
	public Bounds getBounds(int orientation) {
		calculateExtreme(orientation);
		Bounds r = ((Bounds) boundsCache.get(orientation));
		if ((!assertionsEnabled) && r == null) {
			throw new AssertionError();
		}
		return r;
	}
	
	/**
	 * Negates X and Z of every vertex through negateXYInPlace and returns this.
	 */
	@ObfuscatedName("wh")
	@ObfuscatedSignature(signature = "()Lhr;")
	public ModelData2 rotateY180InPlace() {
		negateXYInPlace();
		return this;
	}
	
	/**
	 * Delegates to copyBufferedA, so the result is the shared sharedCopyA.
	 */
	@ObfuscatedName("yp")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyBuffered(boolean flag) {
		return copyBufferedA(flag);
	}
	
	/**
	 * Applies frame of live with the float transforms. The frame from currentFrame is blended in
	 * only when it uses the same header, because blendTransforms walks both frames against one
	 * group list. The blend position is n plus Origin.offset out of m steps, and invalidate clears
	 * cached bounds afterwards.
	 */
	@ObfuscatedName("yg")
	@ObfuscatedSignature(signature = "(Lhp;ILhp;III)V")
	public void applyAnimation(FrameSet live, int frame, FrameSet currentFrame, int currentIndex, int n, int m) {
		if (vertexGroups == null) {
			return;
		}
		if (frame == -1) {
			return;
		}
		Frame anim = live.frames[frame];
		ModelHeader am = anim.header;
		Frame blendFrame = null;
		if (currentFrame != null) {
			Frame cAnim = currentFrame.frames[currentIndex];
			if (am == cAnim.header) {
				blendFrame = cAnim;
			}
		}
		// Zero the float pivot so rotations and scales met before a type 0 group pivot on the
		// origin.
		avgZ = 0.0F;
		avgY = 0.0F;
		avgX = 0.0F;
		blendTransforms(am, anim, blendFrame, (float) n + (float) Origin.offset, m);
		invalidate();
	}
	
	/**
	 * Drops all cached bounds; the transform methods call this, directly or through invalidate, so
	 * the next draw recomputes them.
	 */
	@ObfuscatedName("aa")
	public void resetCache() {
		this.boundsState = 0;
		this.boundsCache.clear();
	}
	
	/**
	 * Replaces the vertex and face arrays with new zeroed arrays; the texIndices arrays are
	 * created only when textureCount is positive and otherwise keep their current value. Optional
	 * per-face arrays for priority, alpha and textures are left alone; ensureFaceArrays adds them
	 * when appending.
	 */
	@ObfuscatedName("ab")
	void allocate(int vertexCount, int faceCount, int textureCount) {
		this.verticesX = new float[vertexCount];
		verticesY = new float[vertexCount];
		this.verticesZ = new float[vertexCount];
		this.faceIndices1 = new int[faceCount];
		this.faceIndices2 = new int[faceCount];
		this.faceIndices3 = new int[faceCount];
		this.faceColors1 = new int[faceCount];
		this.faceColors2 = new int[faceCount];
		this.faceColors3 = new int[faceCount];
		if (textureCount > 0) {
			this.texIndices1 = new int[textureCount];
			this.texIndices2 = new int[textureCount];
			this.texIndices3 = new int[textureCount];
		}
	}
	
	/**
	 * Builds and caches an axis-aligned box for the model turned by orientation: X and Z are
	 * rotated with the table sine and cosine through Projection, and Y is taken as is. Min and max
	 * start at 0, so the box always contains the origin. Example: rotated X from 10 to 50 gives
	 * min 0, max 50, centre 25 and half extent (50 - 0 + 1) / 2 = 25.
	 */
	@ObfuscatedName("ac")
	void computeBoundsForAngle(int orientation) {
		if (boundsCache.containsKey(orientation)) {
			return;
		}
		int cos = ModelData2.cosTable[orientation];
		int sin = ModelData2.sinTable[orientation];
		int maxX = 0;
		int minX = 0;
		int maxY = 0;
		int minY = 0;
		int maxZ = 0;
		int minZ = 0;
		for (int i = 0; i < verticesCount; i++) {
			int px = Projection.projectX((int) verticesX[i], (int) verticesZ[i], cos, sin, -2142008967);
			int py = (int) verticesY[i];
			int pz = Projection.projectY((int) verticesX[i], (int) verticesZ[i], cos, sin, (byte) 31);
			if (px < minX) {
				minX = px;
			}
			if (px > maxX) {
				maxX = px;
			}
			if (py < minY) {
				minY = py;
			}
			if (py > maxY) {
				maxY = py;
			}
			if (pz < minZ) {
				minZ = pz;
			}
			if (pz > maxZ) {
				maxZ = pz;
			}
		}
		Bounds myBounds = new Bounds((maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2, (maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
		// The X and Z half extents are floored at 32, so even a flat or thin model gets at least
		// that much on those axes; useBoundingBox then pads both by 8.
		if (myBounds.rx < 32) {
			myBounds.rx = 32;
		}
		if (myBounds.rz < 32) {
			myBounds.rz = 32;
		}
		if (useBoundingBox) {
			myBounds.rx += 8;
			myBounds.rz += 8;
		}
		boundsCache.put(orientation, myBounds);
	}
	
	/**
	 * When the header has a skeleton, runs its animation for interpIndex and skins the vertices
	 * with the result; then applies face alpha when the loader reports an override, and finally
	 * clears cached bounds.
	 */
	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "(Lfq;I)V")
	public void animateLabels(AsyncModelLoader am, int interpIndex) {
		ModelHeader omh = am.modelHeader;
		if (omh.getSkeleton(1663939721) != null) {
			omh.getSkeleton(-114560265).applyAnimation(am, interpIndex, -1504688689);
			this.applyBones(omh.getSkeleton(-489491461), am.getFrameIndex(-909530423));
		}
		if (am.hasOverride(1010546988)) {
			applyFaceTransparency(am, interpIndex);
		}
		resetCache();
	}
	
	/**
	 * Applies every entry of one frame: each entry names a label group whose header type selects
	 * the operation (0 set pivot, 1 move, 2 rotate, 3 scale, 5 alpha) and whose three values are
	 * its arguments. Pivots are zeroed first and entries run in frame order, so a type 0 entry
	 * must come before the rotation or scale that uses its pivot. Returns without change when the
	 * model has no vertex groups or index is -1.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lhp;I)V")
	public void animateFrame(FrameSet fs, int index) {
		if (vertexGroups == null) {
			return;
		}
		if (index == -1) {
			return;
		}
		Frame anim = fs.frames[index];
		ModelHeader mh = anim.header;
		sumZ = 0;
		sumX = 0;
		sumY = 0;
		resetCentroid(-1);
		for (int i = 0; i < anim.count; i++) {
			int v = anim.indices[i];
			transformGroup(mh.types[v], mh.groups[v], anim.translateX[i], anim.translateY[i], anim.translateZ[i]);
		}
		resetCache();
	}
	
	/**
	 * Applies one frame restricted by mask, a list of group indices read in ascending order. With
	 * f true only groups in the mask change; with f false only groups outside it; type 0 pivot
	 * groups run either way. The walk reads entries until one is at least the group index, so the
	 * mask needs an entry no smaller than the largest index used. Example: mask {3, 7, 9999} moves
	 * maskValue to 7 for group 5, so 5 counts as outside.
	 */
	@ObfuscatedName("ai")
	@ObfuscatedSignature(signature = "(Lhp;I[IZ)V")
	public void animateWithMask(FrameSet fs, int index, int[] mask, boolean f) {
		if (mask == null) {
			animateFrame(fs, index);
			return;
		}
		Frame anim = fs.frames[index];
		ModelHeader mh = anim.header;
		int maskValue = mask[0];
		sumX = 0;
		sumZ = 0;
		for (int m = 1, i = 0; i < anim.count; i++) {
			int n = anim.indices[i];
			while (n > maskValue) {
				maskValue = mask[m++];
			}
			// The f true branch goes through transformGroupDispatch, the integer-only path, while
			// the other branch lets transformGroup choose by client.renderFlags.
			if (f) {
				if (n == maskValue || mh.types[n] == 0) {
					transformGroupDispatch(mh.types[n], mh.groups[n], anim.translateX[i], anim.translateY[i], anim.translateZ[i]);
				}
			} else if (n != maskValue || mh.types[n] == 0) {
				transformGroup(mh.types[n], mh.groups[n], anim.translateX[i], anim.translateY[i], anim.translateZ[i]);
			}
		}
	}
	
	/**
	 * Lets the skeleton apply the flagged transforms, skins the vertices when applyBone is set,
	 * and applies face alpha only when hasMoreThreads is false and the loader reports an override.
	 */
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "(Lhq;Lfq;I[ZZZ)V")
	public void applyAnimationFlags(ModelHeader sk, AsyncModelLoader shadow, int frame, boolean[] doTransform, boolean hasMoreThreads, boolean applyBone) {
		SequenceLoader skeleton = sk.getSkeleton(-1801041506);
		if (skeleton != null) {
			skeleton.applyFlags(shadow, frame, doTransform, hasMoreThreads, (byte) 103);
			if (applyBone) {
				this.applyBones(skeleton, shadow.getFrameIndex(1967528884));
			}
		}
		if (!hasMoreThreads && shadow.hasOverride(-1850543237)) {
			applyFaceTransparency(shadow, frame);
		}
	}
	
	/**
	 * Appends other after this model's parts: its faces (a model's face total is its texCount),
	 * its texture triangles (faceCount) and its vertices, with corners and texture faces moved
	 * along. This model must have room (see ModelData2(ModelData2[], int)).
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(Lhr;)V")
	public void append(ModelData2 other) {
		if (other == null) {
			return;
		}
		// Optional per-face arrays are created in this model first, so other's priorities, alpha
		// and textures have somewhere to go.
		ensureFaceArrays(this, other);
		for (int i = 0; i < other.texCount; i++) {
			// Corner indices are shifted by the vertices already present, because other's vertices
			// are copied after them. Example: with 100 vertices here, other's corner 3 becomes
			// 103. Vertices are copied last so this offset stays fixed through both face loops.
			this.faceIndices1[this.texCount] = other.faceIndices1[i] + this.verticesCount;
			this.faceIndices2[this.texCount] = other.faceIndices2[i] + this.verticesCount;
			this.faceIndices3[this.texCount] = other.faceIndices3[i] + this.verticesCount;
			this.faceColors1[this.texCount] = other.faceColors1[i];
			this.faceColors2[this.texCount] = other.faceColors2[i];
			this.faceColors3[this.texCount] = other.faceColors3[i];
			if (this.faceRenderPriorities != null) {
				// A part without its own priority array contributes its defaultPriority for each
				// of its faces.
				this.faceRenderPriorities[this.texCount] = other.faceRenderPriorities != null ? other.faceRenderPriorities[i] : other.defaultPriority;
			}
			if (this.faceTransparencies != null && other.faceTransparencies != null) {
				this.faceTransparencies[this.texCount] = other.faceTransparencies[i];
			}
			if (this.faceTextures != null) {
				this.faceTextures[this.texCount] = other.faceTextures != null ? other.faceTextures[i] : (short) -1;
			}
			if (this.textureFaces != null) {
				if (other.textureFaces != null) {
					byte textureFace = other.textureFaces[i];
					if (textureFace != -1) {
						// Texture face indices shift by the texture triangles already present, as
						// corners shift by vertices; the sum is stored as a byte and read back as
						// unsigned when drawing.
						this.textureFaces[this.texCount] = (byte) (textureFace + this.faceCount);
					} else {
						this.textureFaces[this.texCount] = -1;
					}
				} else {
					this.textureFaces[this.texCount] = -1;
				}
			}
			this.texCount++;
		}
		for (int i = 0; i < other.faceCount; i++) {
			this.texIndices1[this.faceCount] = other.texIndices1[i] + this.verticesCount;
			this.texIndices2[this.faceCount] = other.texIndices2[i] + this.verticesCount;
			this.texIndices3[this.faceCount] = other.texIndices3[i] + this.verticesCount;
			this.faceCount++;
		}
		for (int i = 0; i < other.verticesCount; i++) {
			this.verticesX[this.verticesCount] = other.verticesX[i];
			this.verticesY[this.verticesCount] = other.verticesY[i];
			this.verticesZ[this.verticesCount] = other.verticesZ[i];
			this.verticesCount++;
		}
	}
	
	/**
	 * Copies into sharedCopyB through copyInto, first growing sharedBytesB when the faces need
	 * their own alpha copy; the result is overwritten by the next copy into sharedCopyB.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyBufferedB(boolean undoTransparency) {
		if (!undoTransparency) {
			if (ModelData2.sharedBytesB.length < this.texCount) {
				ModelData2.sharedBytesB = new byte[this.texCount + 100];
			}
		}
		return this.copyInto(undoTransparency, ModelData2.sharedCopyB, ModelData2.sharedBytesB);
	}
	
	/**
	 * Applies two frames split by mask: groups outside the mask take values from fs, groups inside
	 * from currentFs, and type 0 pivots run in both passes. The integer pivot is zeroed between
	 * passes so the second frame does not inherit the first one's last pivot. Both passes read
	 * group types from the first frame's header. Falls back to animateFrame when there is no mask
	 * or no current frame.
	 */
	@ObfuscatedName("ap")
	@ObfuscatedSignature(signature = "(Lhp;ILhp;I[I)V")
	public void animateBlend(FrameSet fs, int frame, FrameSet currentFs, int currentFrame, int[] mask) {
		if (frame == -1) {
			return;
		}
		if (mask == null || currentFrame == -1) {
			animateFrame(fs, frame);
			return;
		}
		Frame anim1 = fs.frames[frame];
		Frame anim2 = currentFs.frames[currentFrame];
		ModelHeader mh = anim1.header;
		sumX = 0;
		sumY = 0;
		sumZ = 0;
		int j = 1;
		int k = 1;
		int maskValue = mask[0];
		for (int i = 0; i < anim1.count; i++) {
			int v = anim1.indices[i];
			while (v > maskValue) {
				maskValue = mask[k++];
			}
			if (v != maskValue || mh.types[v] == 0) {
				transformGroup(mh.types[v], mh.groups[v], anim1.translateX[i], anim1.translateY[i], anim1.translateZ[i]);
			}
		}
		sumX = 0;
		sumY = 0;
		sumZ = 0;
		maskValue = mask[0];
		for (int i = 0; i < anim2.count; i++) {
			int v = anim2.indices[i];
			while (v > maskValue) {
				maskValue = mask[j++];
			}
			if (v == maskValue || mh.types[v] == 0) {
				transformGroup(mh.types[v], mh.groups[v], anim2.translateX[i], anim2.translateY[i], anim2.translateZ[i]);
			}
		}
		resetCache();
	}
	
	/**
	 * Delegates to applyBoneAnimation.
	 */
	@ObfuscatedName("ar")
	@ObfuscatedSignature(signature = "(Lhh;I)V")
	void applyBones(SequenceLoader sk, int frame) {
		applyBoneAnimation(sk, frame);
	}
	
	/**
	 * Fits a vertical cylinder around the origin. Example: Y from -200 to 30 and widest horizontal
	 * distance 40 give bottomY 30, radiusStore 200, xyzMag 40, radius ceil(sqrt(1600 + 40000)) =
	 * 204 and diameter 204 + ceil(sqrt(1600 + 900)) = 254. The maxima start at 0, so a model lying
	 * on one side of the origin is still measured from the origin. Repeat calls return at once
	 * while boundsState is 1.
	 */
	@ObfuscatedName("as")
	public void computeCylinderBounds() {
		if (boundsState == 1) {
			return;
		}
		boundsState = 1;
		float maxY = 0.0F;
		float maxXZ = 0.0F;
		float maxNegY = 0.0F;
		for (int i = 0; i < verticesCount; i++) {
			float vx = verticesX[i];
			float vy = verticesY[i];
			float vz = verticesZ[i];
			float ny = -vy;
			if (ny > maxNegY) {
				maxNegY = ny;
			}
			if (vy > maxY) {
				maxY = vy;
			}
			float sq = vx * vx + vz * vz;
			if (sq > maxXZ) {
				maxXZ = sq;
			}
		}
		this.bottomY = (int) Math.ceil(maxY);
		radiusStore = (int) Math.ceil(maxNegY);
		this.xyzMag = (int) Math.ceil(Math.sqrt(maxXZ));
		this.radius = (int) Math.ceil(Math.sqrt(this.xyzMag * this.xyzMag + radiusStore * radiusStore));
		this.diameter = this.radius + (int) Math.ceil(Math.sqrt(this.xyzMag * this.xyzMag + this.bottomY * this.bottomY));
	}
	
	/**
	 * Integer variant of the per-group animation step: every vertex value is truncated to int
	 * before each operation, so fractional positions are lost. Group indices at or past
	 * vertexGroups.length, or faceGroups.length for type 5, are skipped.
	 */
	@ObfuscatedName("at")
	void transformGroupDispatch(int type, int[] groups, int dx, int dy, int dz) {
		int len = groups.length;
		if (type == 0) {
			ModelData2.sumX = 0;
			ModelData2.sumY = 0;
			ModelData2.sumZ = 0;
			int count = 0;
			// The pivot becomes the integer mean of the groups' vertices plus the offset; with no
			// vertices it is the offset alone.
			for (int i = 0; i < len; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						ModelData2.sumX += (int) verticesX[v];
						ModelData2.sumY += (int) verticesY[v];
						ModelData2.sumZ += (int) verticesZ[v];
						count++;
					}
				}
			}
			if (count > 0) {
				sumX = sumX / count + dx;
				sumY = sumY / count + dy;
				sumZ = sumZ / count + dz;
				return;
			}
			sumX = dx;
			sumY = dy;
			sumZ = dz;
		} else if (type == 1) {
			for (int i = 0; i < len; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] = (int) verticesX[v] + dx;
						verticesY[v] = (int) verticesY[v] + dy;
						verticesZ[v] = (int) verticesZ[v] + dz;
					}
				}
			}
		} else if (type == 2) {
			for (int i = 0; i < len; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] = (int) verticesX[v] - sumX;
						verticesY[v] = (int) verticesY[v] - sumY;
						verticesZ[v] = (int) verticesZ[v] - sumZ;
						// Each offset's low 8 bits times 8 index the tables, giving 0 to 2040.
						// Rotation runs in the X–Y plane with dz, then Y–Z with dx, then X–Z with
						// dy, all around the pivot.
						int pitch = (dx & 0xff) * 8;
						int yaw = (dy & 0xff) * 8;
						int roll = (dz & 0xff) * 8;
						int s;
						int c;
						if (roll != 0) {
							s = ModelData2.sinTable[roll];
							c = ModelData2.cosTable[roll];
							int ty = (int) verticesY[v];
							int tx = (int) verticesX[v];
							verticesY[v] = (ty * c - tx * s) >> 16;
							verticesX[v] = (ty * s + tx * c) >> 16;
						}
						if (pitch != 0) {
							s = ModelData2.sinTable[pitch];
							c = ModelData2.cosTable[pitch];
							int ty = (int) verticesY[v];
							int tz = (int) verticesZ[v];
							verticesZ[v] = (ty * s + tz * c) >> 16;
							verticesY[v] = (ty * c - tz * s) >> 16;
						}
						if (yaw != 0) {
							s = ModelData2.sinTable[yaw];
							c = ModelData2.cosTable[yaw];
							int tz = (int) verticesZ[v];
							int tx = (int) verticesX[v];
							verticesZ[v] = (tz * c - tx * s) >> 16;
							verticesX[v] = (tz * s + tx * c) >> 16;
						}
						verticesX[v] = (int) verticesX[v] + sumX;
						verticesY[v] = (int) verticesY[v] + sumY;
						verticesZ[v] = (int) verticesZ[v] + sumZ;
					}
				}
			}
		} else if (type == 3) {
			for (int i = 0; i < len; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] = (int) verticesX[v] - sumX;
						verticesY[v] = (int) verticesY[v] - sumY;
						verticesZ[v] = (int) verticesZ[v] - sumZ;
						// Scales around the pivot with 128 as unity: 64 halves and 256 doubles
						// each coordinate's distance from the pivot.
						verticesX[v] = (int) verticesX[v] * dx / 128;
						verticesY[v] = (int) verticesY[v] * dy / 128;
						verticesZ[v] = (int) verticesZ[v] * dz / 128;
						verticesX[v] = (int) verticesX[v] + sumX;
						verticesY[v] = (int) verticesY[v] + sumY;
						verticesZ[v] = (int) verticesZ[v] + sumZ;
					}
				}
			}
		} else if (type == 5 && faceGroups != null && faceTransparencies != null) {
			for (int i = 0; i < len; i++) {
				int g = groups[i];
				if (g < faceGroups.length) {
					int[] faces = faceGroups[g];
					for (int j = 0; j < faces.length; j++) {
						int face = faces[j];
						// Alpha changes by 8 per unit and is clamped. Example: 200 plus 10 × 8 =
						// 280, stored as 255.
						int alpha = (faceTransparencies[face] & 0xff) + dx * 8;
						if (alpha < 0) {
							alpha = 0;
						} else if (alpha > 255) {
							alpha = 255;
						}
						faceTransparencies[face] = (byte) alpha;
					}
				}
			}
		}
	}
	
	/**
	 * Bends the model to follow a height grid of 128-unit tiles when it stands at x, z with base
	 * height height. The model's square footprint of half-width xyzMag must lie inside the grid;
	 * otherwise, or when all four corner tiles of the footprint already equal height, this
	 * instance is returned unchanged. With flag set a new model shares every array except a fresh
	 * verticesY; otherwise Y values are rewritten in place.
	 */
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "([[IIIIZI)Lhr;")
	public ModelData2 snapToTerrain(int[][] terrain, int x, int height, int z, boolean flag, int speed) {
		this.computeCylinderBounds();
		int r = this.xyzMag;
		int minX = x - r;
		int maxX = x + r;
		int minZ = z - r;
		int maxZ = z + r;
		ModelData2 c = this;
		// The +128 keeps the tile after the far edge inside the grid, because sampling also reads
		// the next tile in X and Z.
		if (minX >= 0 && (maxX + 128 >> 7) < terrain.length && minZ >= 0 && (maxZ + 128 >> 7) < terrain[0].length) {
			// Adding 127 makes the far tile index round up. Example: maxX 300 gives (300 + 127) >>
			// 7 = 3 rather than 300 >> 7 = 2.
			maxX += 127;
			maxZ += 127;
			int tileMaxX = maxX >> 7;
			int tileMinZ = minZ >> 7;
			int tileMaxZ = maxZ >> 7;
			int tileMinX = minX >> 7;
			if ((terrain[tileMinX][tileMinZ] != height) || (terrain[tileMaxX][tileMinZ] != height) || (terrain[tileMinX][tileMaxZ] != height) || (terrain[tileMaxX][tileMaxZ] != height)) {
				if (flag) {
					c = new ModelData2();
					c.verticesCount = verticesCount;
					c.texCount = this.texCount;
					c.faceCount = this.faceCount;
					c.verticesX = verticesX;
					c.verticesZ = verticesZ;
					c.faceIndices1 = this.faceIndices1;
					c.faceIndices2 = this.faceIndices2;
					c.faceIndices3 = this.faceIndices3;
					c.faceColors1 = this.faceColors1;
					c.faceColors2 = this.faceColors2;
					c.faceColors3 = this.faceColors3;
					c.faceRenderPriorities = this.faceRenderPriorities;
					c.faceTransparencies = this.faceTransparencies;
					c.textureFaces = this.textureFaces;
					c.faceTextures = this.faceTextures;
					c.defaultPriority = this.defaultPriority;
					c.texIndices1 = this.texIndices1;
					c.texIndices2 = this.texIndices2;
					c.texIndices3 = this.texIndices3;
					c.vertexGroups = this.vertexGroups;
					c.faceGroups = this.faceGroups;
					c.useBoundingBox = this.useBoundingBox;
					c.verticesY = new float[verticesCount];
				}
				// With speed 0 every vertex moves by the terrain height under it minus the base
				// height.
				if (speed == 0) {
					for (int v = 0; v < c.verticesCount; v++) {
						int vx = x + (int) verticesX[v];
						int vz = z + (int) verticesZ[v];
						int u0 = vx & 0x7f;
						int v0 = vz & 0x7f;
						int xBlock = vx >> 7;
						int zBlock = vz >> 7;
						// Bilinear sample: the low 7 bits give the position inside the tile,
						// blended along X in each of the two rows and then along Z. Example: u0
						// 64, v0 0 and heights 100 and 200 along X give (100 × 64 + 200 × 64) >> 7
						// = 150.
						int sample = (((terrain[xBlock][zBlock] * (128 - u0) + terrain[xBlock + 1][zBlock] * u0) >> 7) * (128 - v0) + ((terrain[xBlock][zBlock + 1] * (128 - u0) + terrain[xBlock + 1][zBlock + 1] * u0) >> 7) * v0) >> 7;
						c.verticesY[v] = sample + (int) verticesY[v] - height;
					}
				} else {
					for (int v = 0; v < c.verticesCount; v++) {
						// slope is 0 at the origin's height and 65536 at Y = -radiusStore, so only
						// vertices with slope below speed follow the terrain, and they follow it
						// less the further they sit on that side: the factor (speed - slope) /
						// speed falls from 1 towards 0. Vertices with positive Y get a negative
						// slope and a factor above 1.
						int slope = (-(int) verticesY[v] << 16) / radiusStore;
						if (slope < speed) {
							int vx = x + (int) verticesX[v];
							int vz = z + (int) verticesZ[v];
							int u0 = vx & 127;
							int v0 = vz & 127;
							int xBlock = vx >> 7;
							int zBlock = vz >> 7;
							int sample = (((terrain[xBlock][zBlock] * (128 - u0) + (terrain[(xBlock + 1)][zBlock]) * u0) >> 7) * (128 - v0) + ((terrain[xBlock][(zBlock + 1)] * (128 - u0) + terrain[(xBlock + 1)][(zBlock + 1)] * u0) >> 7) * v0) >> 7;
							c.verticesY[v] = (int) verticesY[v] + ((sample - height) * (speed - slope)) / speed;
						} else {
							c.verticesY[v] = verticesY[v];
						}
					}
				}
				c.resetCache();
			}
		}
		// A new model shares the normals, and unskewedParent links it back only when
		// client.renderFlags has bit 2.
		if (c != this) {
			c.vertexNormalsX = this.vertexNormalsX;
			c.vertexNormalsY = this.vertexNormalsY;
			c.vertexNormalsZ = this.vertexNormalsZ;
			if ((client.renderFlags & 2) == 2) {
				c.unskewedParent = this;
			}
		}
		return c;
	}
	
	/**
	 * For each type 5 group that the loader gives a non-zero alpha tag, adds getFaceBlend(tag, i)
	 * × 255 to every face of the listed face groups and clamps to 0..255. Example: alpha 100 and
	 * blend 0.5 give 100 + 127.5, truncated to 227. It writes into the array getFaceTransparencies
	 * returns, so a copy sharing that array sees the change.
	 */
	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "(Lfq;I)V")
	void applyFaceTransparency(AsyncModelLoader fs, int i) {
		ModelHeader h = fs.modelHeader;
		byte[] transparencies = getFaceTransparencies();
		for (int g = 0; g < h.groupCount; g++) {
			if (h.types[g] == 5 && fs.faceAlphas != null && fs.faceAlphas[g] != 0 && faceGroups != null && transparencies != null) {
				int tag = fs.faceAlphas[g];
				for (int index : h.groups[g]) {
					if (index < faceGroups.length) {
						int[] arr = faceGroups[index];
						for (int j = 0; j < arr.length; j++) {
							int w = arr[j];
							byte current = transparencies[w];
							int alpha = 255;
							int value = (int) ((current & 0xff) + fs.getFaceBlend(tag, i) * 255.0F);
							if (value < 0) {
								alpha = 0;
							} else if (value <= 255) {
								alpha = value;
							}
							transparencies[w] = (byte) alpha;
						}
					}
				}
			}
		}
	}
	
	@ObfuscatedName("aw")
	void computeBoundsSimple() {
		if (bottomY == 2) {
			return;
		}
		this.diameter = 2;
		this.radius = 0;
		for (int i = 0; i < this.bufferOffset; i++) {
			int xf = (int) this.verticesX[i];
			int yf = (int) verticesZ[i];
			int zf = (int) verticesZ[i];
			int sq = xf * xf + zf * zf + yf * yf;
			if (sq > this.xyzMag) {
				this.boundsState = sq;
			}
		}
		Math.sqrt(this.boundsState);
		this.bottomY = this.radius;
		this.radius = this.diameter + this.bottomY;
	}
	
	/**
	 * Copies into sharedCopyA through copyCore. With dropShadow false the faces get their own
	 * alpha copy in sharedBytesB, grown when too short; with it true the alpha array is shared
	 * with this model.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyBufferedA(boolean dropShadow) {
		if (!dropShadow && ModelData2.sharedBytesB.length < this.texCount) {
			int l = this.texCount + 100;
			ModelData2.sharedBytesB = new byte[l];
		}
		return this.copyCore(dropShadow, ModelData2.sharedCopyA, ModelData2.sharedBytesB);
	}
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lhr;)V")
	void appendWithTextures(ModelData2 other) {
		if (other == null) {
			return;
		}
		ensureFaceArrays(this, other);
		for (int i = 0; i < other.sceneId; i++) {
			this.faceFlagsA[this.faceCount] = this.uvBufferOffset + other.faceIndices1[i];
			this.faceIndices3[this.faceCount] = other.faceColors1[i] + this.texCount;
			this.faceIndices3[this.verticesCount] = other.faceIndices3[i] + this.texCount;
			this.faceColors1[this.verticesCount] = other.faceColors2[i];
			this.texIndices1[this.verticesCount] = other.faceIndices3[i];
			this.faceIndices3[this.texCount] = other.faceColors2[i];
			if (this.faceRenderPriorities != null) {
				this.faceTransparencies[this.bufferOffset] = other.faceRenderPriorities != null ? other.faceTransparencies[i] : other.overrideLuminance;
			}
			if (this.faceTransparencies != null) {
				if (other.textureFaces != null) {
					this.faceRenderPriorities[this.texCount] = other.textureFaces[i];
				}
			}
			if (this.faceTextures != null) {
				this.faceTextures[this.texCount] = other.faceTextures != null ? other.faceTextures[i] : (short) -1;
			}
			if (this.textureFaces != null) {
				if ((other.faceRenderPriorities != null) && (other.faceRenderPriorities[i] != -1)) {
					this.faceTransparencies[this.bufferOffset] = (byte) (other.faceTransparencies[i] + this.sceneId);
				} else {
					this.faceRenderPriorities[this.texCount] = -1;
				}
			}
			this.bufferOffset = this.sceneId + 1;
		}
		for (int i = 0; i < other.sceneId; i++) {
			this.faceColors1[this.bufferOffset] = this.verticesCount + other.faceColors1[i];
			this.faceIndices2[this.bufferOffset] = other.faceIndices2[i] + this.faceCount;
			this.faceFlagsA[this.sceneId] = this.faceCount + other.faceIndices3[i];
			this.verticesCount = this.texCount + 1;
		}
		for (int i = 0; i < other.bufferOffset; i++) {
			this.verticesX[this.texCount] = other.verticesX[i];
			this.verticesX[this.verticesCount] = other.verticesX[i];
			this.verticesZ[this.texCount] = other.verticesY[i];
			this.bufferOffset = this.uvBufferOffset + 1;
		}
	}
	
	/**
	 * Quarter turn about the Y axis mapping (x, z) to (z, -x); example (10, y, 5) becomes (5, y,
	 * -10). Float values are moved without rounding.
	 */
	@ObfuscatedName("az")
	public void rotateQuarterCw() {
		for (int i = 0; i < this.verticesCount; i++) {
			float t = this.verticesX[i];
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -t;
		}
		invalidate();
	}
	
	/**
	 * Same as copyOrShareStatic on this instance, returning sharedCopyB.
	 */
	@ObfuscatedName("bb")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyOrShare(boolean flag) {
		return copyOrShareStatic(this, flag);
	}
	
	/**
	 * Scales each axis by its factor over 128 in float, so 256 doubles and 64 halves with no
	 * rounding to int.
	 */
	@ObfuscatedName("bc")
	public void scaleInPlace(int sx, int sy, int sz) {
		for (int v = 0; v < this.verticesCount; v++) {
			this.verticesZ[v] = sz * this.verticesZ[v] / 128.0F;
			this.verticesX[v] = sx * this.verticesX[v] / 128.0F;
			this.verticesY[v] = sy * this.verticesY[v] / 128.0F;
		}
		invalidate();
	}
	
	/**
	 * Same as resetCache; the whole-model transforms call it after editing vertices.
	 */
	@ObfuscatedName("bc")
	public void invalidate() {
		resetCache();
	}
	
	@ObfuscatedName("bf")
	@ObfuscatedSignature(signature = "(ILqy;)V")
	void transformVertexMatrix(int i, Mat4 m) {
		float y = verticesY[i];
		float vertexX = (int) y;
		float vertexY = -(int) y;
		float vertexZ = -(int) y;
		this.verticesY[i] = m.m5 * vertexX + m.m3 * vertexY + m.m9 * vertexZ + m.m9 * 1.0F;
		this.verticesX[i] = -(int) (m.m5 * vertexX + m.m5 * vertexY + m.m10 * vertexZ + m.m6 * 1.0F);
		this.verticesY[i] = -(int) (m.m0 * vertexX + m.m13 * vertexY + m.m7 * vertexZ + m.m10 * 1.0F);
	}
	
	/**
	 * Negates X and Z, a half turn about the Y axis; Y is untouched.
	 */
	@ObfuscatedName("bg")
	public void negateXYInPlace() {
		for (int v = 0; v < this.verticesCount; v++) {
			this.verticesX[v] = -this.verticesX[v];
			this.verticesZ[v] = -this.verticesZ[v];
		}
		invalidate();
	}
	
	/**
	 * Perspective draw of a model whose origin sits at x, y, z relative to the camera, turned
	 * about Y by rot. It culls with the cylinder bounds, runs picking, projects every vertex into
	 * the shared arrays, then hands off to drawDepthSorted. sinX and cosX turn X and Z (yaw); sinY
	 * and cosY then turn Y and depth (pitch).
	 */
	@ObfuscatedName("bh")
	void drawProjected(int rot, int sinY, int cosY, int sinX, int cosX, int x, int y, int z, long tag) {
		// Cylinder bounds supply xyzMag, bottomY and radiusStore for culling; a sphere state of 2
		// is replaced by them.
		if (this.boundsState != 1) {
			this.computeCylinderBounds();
		}
		// The per-angle box is needed by the ray picking test below.
		this.computeBoundsForAngle(rot);
		// Depth of the model origin after yaw then pitch; farDepth adds the horizontal radius
		// turned by the pitch. The model is skipped when farDepth is at or before depth 50, or the
		// origin depth reaches the value from AbstractRasterizer.getCycle().
		int rotatedZ = cosX * z - sinX * x >> 16;
		int centerDepth = sinY * y + cosY * rotatedZ >> 16;
		int depthExtent = xyzMag * cosY >> 16;
		int farDepth = centerDepth + depthExtent;
		if (farDepth <= 50 || centerDepth >= AbstractRasterizer.getCycle()) {
			return;
		}
		// Left and right screen edges of the cylinder projected at farDepth are tested against the
		// viewport. Example: screenX 100, xyzMag 50, scale 512 and farDepth 1000 give left (50 ×
		// 512) / 1000 = 25.
		int screenX = z * sinX + cosX * x >> 16;
		int leftNumerator = (screenX - xyzMag) * TriangleRasterizer.getScale();
		int left = leftNumerator / farDepth;
		if (left >= TriangleRasterizer.getMaxX()) {
			return;
		}
		int rightNumerator = (xyzMag + screenX) * TriangleRasterizer.getScale();
		int right = rightNumerator / farDepth;
		if (right <= TriangleRasterizer.getMinX()) {
			return;
		}
		// The vertical screen extent uses bottomY on one side and radiusStore on the other, each
		// turned by the pitch, plus the pitch part of the horizontal radius.
		int screenY = cosY * y - rotatedZ * sinY >> 16;
		int heightExtent = xyzMag * sinY >> 16;
		int bottomNumerator = ((bottomY * cosY >> 16) + heightExtent + screenY) * TriangleRasterizer.getScale();
		int bottom = bottomNumerator / farDepth;
		if (bottom <= TriangleRasterizer.getMinY()) {
			return;
		}
		int topNumerator = (screenY - ((radiusStore * cosY >> 16) + heightExtent)) * TriangleRasterizer.getScale();
		int top = topNumerator / farDepth;
		if (top >= TriangleRasterizer.getMaxY()) {
			return;
		}
		// view-space coordinates are kept when the model reaches the near plane or is textured
		boolean keepView = centerDepth - ((radiusStore * sinY >> 16) + depthExtent) <= 50 || faceTextures != null;
		int mouseX = ItemContainerImpl.getCycle(-1409806265);
		int inputCursorY = InputHandler.mouseY;
		boolean cursorWithinGame = InputHandler.pickingActive;
		boolean clip = false;
		boolean picked = false;
		// Picking runs only for tags that pass FlagUtils.isFlagSet and only while pickingActive is set.
		if (FlagUtils.isFlagSet(tag) && cursorWithinGame) {
			boolean pickWorldPos;
			if (pickingEnabled) {
				if (!InputHandler.pickingActive) {
					pickWorldPos = false;
				} else {
					// The mouse ray is built once and reused by later models until pickingReady is
					// cleared. The mouse point is unprojected at depth 50 and at the far distance,
					// then both points are turned back through pitch and yaw into camera-relative
					// world space.
					if (!InputHandler.pickingReady) {
						int far = AbstractRasterizer.getCycle();
						int nearX = (InputHandler.mouseX - TriangleRasterizer.getCenterX()) * 50 / TriangleRasterizer.getScale();
						int nearY = (InputHandler.mouseY - TriangleRasterizer.getCenterY()) * 50 / TriangleRasterizer.getScale();
						int farX = (InputHandler.mouseX - TriangleRasterizer.getCenterX()) * far / TriangleRasterizer.getScale();
						int farY = (InputHandler.mouseY - TriangleRasterizer.getCenterY()) * far / TriangleRasterizer.getScale();
						int nearWorldY = Projection.dotShift16(nearY, 50, cosY, sinY, 1035311996);
						int nearAxis = Projection.computeAxis(nearY, 50, cosY, sinY, (byte) 0);
						int farWorldY = Projection.dotShift16(farY, far, cosY, sinY, -429077031);
						int farAxis = far * cosY - farY * sinY >> 16;
						int nearWorldX = Projection.rotateFixed(nearX, nearAxis, cosX, sinX, -1710418171);
						int nearWorldZ = Projection.rotateFixedZ(nearX, nearAxis, cosX, sinX, (byte) -86);
						int farWorldX = Projection.rotateFixed(farX, farAxis, cosX, sinX, -1531651510);
						int farWorldZ = Projection.rotateFixedZ(farX, farAxis, cosX, sinX, (byte) -96);
						// The ray is stored as a segment midpoint and half-delta. The absolute
						// half-deltas go to InputHandler.pickExtentX, InputHandler.pickExtentY and
						// InputHandler.pickExtentZ.
						InputHandler.pickCenterX = (farWorldX + nearWorldX) / 2;
						InputHandler.pickCenterY = (farWorldY + nearWorldY) / 2;
						InputHandler.pickCenterZ = (nearWorldZ + farWorldZ) / 2;
						InputHandler.pickDeltaX = (farWorldX - nearWorldX) / 2;
						InputHandler.pickDeltaY = (farWorldY - nearWorldY) / 2;
						InputHandler.pickDeltaZ = (farWorldZ - nearWorldZ) / 2;
						InputHandler.pickExtentX = Math.abs(InputHandler.pickDeltaX);
						InputHandler.pickExtentY = Math.abs(InputHandler.pickDeltaY);
						InputHandler.pickExtentZ = Math.abs(InputHandler.pickDeltaZ);
						InputHandler.pickingReady = true;
					}
					// Segment-versus-box overlap by separating axes: first the three box axes,
					// then the cross products of the segment direction with each axis. The box is
					// the per-angle bounds moved to the model position.
					Bounds c = (Bounds) boundsCache.get(rot);
					int boundsX = c.cx + x;
					int boundsY = y + c.cy;
					int boundsZ = z + c.cz;
					int extentX = c.rx;
					int extentY = c.ry;
					int extentZ = c.rz;
					int dx = InputHandler.pickCenterX - boundsX;
					int dy = InputHandler.pickCenterY - boundsY;
					int dz = InputHandler.pickCenterZ - boundsZ;
					if (Math.abs(dx) > InputHandler.pickExtentX + extentX
							|| Math.abs(dy) > InputHandler.pickExtentY + extentY
							|| Math.abs(dz) > InputHandler.pickExtentZ + extentZ
							|| Math.abs(InputHandler.pickDeltaY * dz - InputHandler.pickDeltaZ * dy) > InputHandler.pickExtentZ * extentY + InputHandler.pickExtentY * extentZ
							|| Math.abs(InputHandler.pickDeltaZ * dx - dz * InputHandler.pickDeltaX) > extentZ * InputHandler.pickExtentX + InputHandler.pickExtentZ * extentX
							|| Math.abs(dy * InputHandler.pickDeltaX - dx * InputHandler.pickDeltaY) > extentX * InputHandler.pickExtentY + extentY * InputHandler.pickExtentX) {
						pickWorldPos = false;
					} else {
						pickWorldPos = true;
					}
				}
			} else {
				// Screen test instead: on the side away from the viewport centre the rectangle
				// edge is recomputed at the near depth, widening it to cover the model's nearest
				// part, and the mouse must fall strictly inside.
				int nearDepth = centerDepth - depthExtent;
				if (nearDepth <= 50) {
					nearDepth = 50;
				}
				if (screenX > 0) {
					right = rightNumerator / nearDepth;
				} else {
					left = leftNumerator / nearDepth;
				}
				if (screenY > 0) {
					bottom = bottomNumerator / nearDepth;
				} else {
					top = topNumerator / nearDepth;
				}
				int relX = mouseX - TriangleRasterizer.getCenterX();
				int relY = inputCursorY - TriangleRasterizer.getCenterY();
				if (relX <= left || relX >= right || relY <= top || relY >= bottom) {
					pickWorldPos = false;
				} else {
					pickWorldPos = true;
				}
			}
			// On a hit, a bounding-box model pushes its tag straight away; other models set picked
			// so drawDepthSorted tests the mouse against individual faces.
			if (pickWorldPos) {
				if (useBoundingBox) {
					TagTable.pushLong(tag);
				} else {
					picked = true;
				}
			}
		}
		int offsetX = TriangleRasterizer.getCenterX();
		int offsetY = TriangleRasterizer.getCenterY();
		int sYaw;
		int cYaw;
		// Angle 0 skips the model rotation, so the zeroed sine and cosine are never read.
		if (rot != 0) {
			sYaw = ModelData2.sinTable[rot];
			cYaw = ModelData2.cosTable[rot];
		} else {
			cYaw = 0;
			sYaw = 0;
		}
		for (int v = 0; v < verticesCount; v++) {
			int vertexX = (int) this.verticesX[v];
			int vertexY = (int) verticesY[v];
			int vertexZ = (int) this.verticesZ[v];
			// Rotation about Y by rot, applied before the camera-relative offset.
			if (rot != 0) {
				int rotated = vertexZ * sYaw + vertexX * cYaw >> 16;
				vertexZ = vertexZ * cYaw - vertexX * sYaw >> 16;
				vertexX = rotated;
			}
			vertexX += x;
			vertexY += y;
			vertexZ += z;
			int viewPosX = vertexZ * sinX + cosX * vertexX >> 16;
			int rotatedDepth = vertexZ * cosX - vertexX * sinX >> 16;
			int viewPosY = cosY * vertexY - rotatedDepth * sinY >> 16;
			int depth = vertexY * sinY + rotatedDepth * cosY >> 16;
			// Stored relative to the origin's depth, so adding radius in drawDepthSorted gives the
			// bucket index.
			projectedDepth[v] = depth - centerDepth;
			// Vertices in front of depth 50 are not divided; they are marked -5000 and clip makes
			// drawDepthSorted check their faces for near-plane clipping.
			if (depth >= 50) {
				projectedX[v] = offsetX + TriangleRasterizer.getScale() * viewPosX / depth;
				projectedY[v] = offsetY + TriangleRasterizer.getScale() * viewPosY / depth;
				projectedScale[v] = NpcActor.getPerspectiveScale(depth, (byte) 4);
			} else {
				projectedX[v] = -5000;
				clip = true;
			}
			// View coordinates are saved only when keepView holds; clipping and textured fills
			// read them.
			if (keepView) {
				viewX[v] = viewPosX;
				viewY[v] = viewPosY;
				projectedZ[v] = depth;
			}
		}
		// Exceptions raised while painting faces are printed and not rethrown, so one failing
		// model does not stop the caller.
		try {
			this.drawDepthSorted(clip, picked, useBoundingBox, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@ObfuscatedName("bj")
	public void computeProjectedBounds(int yaw) {
		if (boundsCache.containsKey(yaw)) {
			return;
		}
		int axisA = projectedX[yaw];
		int axisB = colorPalette[yaw];
		int maxX = 0;
		int minX = 0;
		int maxY = 0;
		int minY = 0;
		int maxZ = 0;
		int minZ = 0;
		for (int i = 0; i < this.bufferOffset; i++) {
			int px = Projection.projectX((int) verticesY[i], (int) this.verticesX[i], axisA, axisB, 274893967);
			int py = (int) this.verticesZ[i];
			int pz = Projection.projectY((int) this.verticesX[i], (int) this.verticesZ[i], axisA, axisB, (byte) 79);
			if (px < minX) {
				minX = px;
			}
			if (px > maxX) {
				maxX = px;
			}
			if (py < minY) {
				minY = py;
			}
			if (py > maxY) {
				maxY = py;
			}
			if (pz < minZ) {
				minZ = pz;
			}
			if (pz > maxZ) {
				maxZ = pz;
			}
		}
		Bounds c = new Bounds((maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2, (maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
		if (c.cx * 112731655 < 1354657896) {
			c.cx = (-171758064);
		}
		if (c.ry * 239087580 < 32) {
			c.cx = (273270880);
		}
		if (useBoundingBox) {
			c.ry = c.rx * 1009838461 - 511226904;
			c.cy = (c.cx - 2079165928) * -611126407;
		}
		boundsCache.put(yaw, c);
	}
	
	/**
	 * Same behaviour as copyBufferedA.
	 */
	@ObfuscatedName("bl")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyBufferedC(boolean flag) {
		if (!flag) {
			if (ModelData2.sharedBytesB.length < this.texCount) {
				byte[] buffer = new byte[this.texCount + 100];
				ModelData2.sharedBytesB = buffer;
			}
		}
		return this.copyCore(flag, ModelData2.sharedCopyA, ModelData2.sharedBytesB);
	}
	
	/**
	 * Draws without near-plane clipping or culling: vertices are turned by the y, z and x angles
	 * in that order, offset by the camera values, pitched by the angle named scale, and divided by
	 * their depth. A depth of 0 makes the division throw, which is logged and ends the draw before
	 * any face is painted. Faces go to drawDepthSorted with picking off.
	 */
	@ObfuscatedName("bm")
	public final void drawFrustumProjected(int z, int x, int y, int cameraX, int cameraY, int cameraZ, int scale) {
		try {
			if (this.boundsState != 2) {
				this.computeBoundsIfStale();
			}
			// Any bounds state other than 1 or 2 gets sphere bounds so radius and diameter are set
			// for bucketing.
			if (this.boundsState != 2 && this.boundsState != 1) {
				ModelData2.computeBounds(this);
			}
			int centerX = TriangleRasterizer.getCenterX();
			int centerY = TriangleRasterizer.getCenterY();
			int sinZ = ModelData2.sinTable[z];
			int cosZ = ModelData2.cosTable[z];
			int sinX = ModelData2.sinTable[x];
			int cosX = ModelData2.cosTable[x];
			int sinY = ModelData2.sinTable[y];
			int cosY = ModelData2.cosTable[y];
			int sinP = ModelData2.sinTable[scale];
			int cosP = ModelData2.cosTable[scale];
			int depthOffset = cameraY * sinP + cameraZ * cosP >> 16;
			for (int v = 0; v < this.verticesCount; v++) {
				int vx = (int) this.verticesX[v];
				int vy = (int) this.verticesY[v];
				int vz = (int) this.verticesZ[v];
				if (y != 0) {
					int t = vy * sinY + vx * cosY >> 16;
					vy = vy * cosY - vx * sinY >> 16;
					vx = t;
				}
				if (z != 0) {
					int t = vy * cosZ - vz * sinZ >> 16;
					vz = vy * sinZ + vz * cosZ >> 16;
					vy = t;
				}
				if (x != 0) {
					int t = vz * sinX + vx * cosX >> 16;
					vz = vz * cosX - vx * sinX >> 16;
					vx = t;
				}
				vx += cameraX;
				vy += cameraY;
				vz += cameraZ;
				int screenY = vy * cosP - vz * sinP >> 16;
				int depth = vy * sinP + vz * cosP >> 16;
				projectedDepth[v] = depth - depthOffset;
				projectedX[v] = centerX + TriangleRasterizer.getScale() * vx / depth;
				projectedY[v] = centerY + TriangleRasterizer.getScale() * screenY / depth;
				projectedScale[v] = NpcActor.getPerspectiveScale(depth, (byte) 4);
				if (this.faceTextures != null) {
					viewX[v] = vx;
					viewY[v] = screenY;
					projectedZ[v] = depth;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			client.logger.debug("failed drawing model", exception);
			return;
		}
		try {
			this.drawDepthSorted(false, false, false, 0L);
		} catch (Exception exception) {
		}
	}
	
	/**
	 * Picks the fill for one face. Callers pass the three screen Y values in the x0, y0, z0 slots
	 * and the three screen X values in x1, y1, z1. A textured face maps its texture through the
	 * triangle named by textureFaces, or through its own corners, repeating one colour when
	 * faceColors3 is -1. Untextured faces choose flat or per-corner colour and whether override
	 * colours apply.
	 */
	@ObfuscatedName("bp")
	final void drawFaceTextured(int f, int x0, int y0, int z0, int x1, int y1, int z1, float shade0, float shade1, float shade2, int hsl0, int hsl1, int hsl2) {
		if (faceTextures != null) {
			short texture = faceTextures[f];
			if (texture != -1) {
				int a;
				int b;
				int c;
				if (textureFaces != null && textureFaces[f] != -1) {
					int index = textureFaces[f] & 255;
					a = texIndices1[index];
					b = texIndices2[index];
					c = texIndices3[index];
				} else {
					a = faceIndices1[f];
					b = faceIndices2[f];
					c = faceIndices3[f];
				}
				if (faceColors3[f] == -1) {
					TriangleRasterizer.fillTexturedPoly(x0, y0, z0, x1, y1, z1, shade0, shade1, shade2, hsl0, hsl0, hsl0, viewX[a], viewX[b], viewX[c], viewY[a], viewY[b], viewY[c], projectedZ[a], projectedZ[b], projectedZ[c], texture);
					return;
				}
				TriangleRasterizer.fillTexturedPoly(x0, y0, z0, x1, y1, z1, shade0, shade1, shade2, hsl0, hsl1, hsl2, viewX[a], viewX[b], viewX[c], viewY[a], viewY[b], viewY[c], projectedZ[a], projectedZ[b], projectedZ[c], texture);
				return;
			}
		}
		boolean isOverriden = this.isFaceOverridden(f);
		int color3 = faceColors3[f];
		if (color3 == -1 && isOverriden) {
			TriangleRasterizer.fillGouraud(x0, y0, z0, x1, y1, z1, shade0, shade1, shade2, ModelData2.colorPalette[faceColors1[f]], this.overrideHue, this.overrideSaturation, this.overrideLuminance, this.overrideAmount);
		} else if (color3 == -1) {
			TriangleRasterizer.fillFlat(x0, y0, z0, x1, y1, z1, shade0, shade1, shade2, ModelData2.colorPalette[faceColors1[f]]);
		} else if (isOverriden) {
			TriangleRasterizer.fillTexturedGouraud(x0, y0, z0, x1, y1, z1, shade0, shade1, shade2, hsl0, hsl1, hsl2, this.overrideHue, this.overrideSaturation, this.overrideLuminance, this.overrideAmount);
		} else {
			TriangleRasterizer.fillTextured(x0, y0, z0, x1, y1, z1, shade0, shade1, shade2, hsl0, hsl1, hsl2);
		}
	}
	
	/**
	 * Skins each vertex: every bone listed for it contributes its transform at frameIndex scaled
	 * by weight / 255 to tmpMatrixC, and the summed matrix is applied through transformVertex.
	 * Bones the loader does not return are skipped, so their weight drops out. Example: weights
	 * 128 and 127 give factors of about 0.502 and 0.498. Vertices with no bones keep their
	 * position.
	 */
	@ObfuscatedName("bq")
	@ObfuscatedSignature(signature = "(Lhh;I)V")
	void applyBoneAnimation(SequenceLoader sk, int frameIndex) {
		if (vertexGroupsSkin == null) {
			return;
		}
		for (int v = 0; v < verticesCount; v++) {
			int[] bones = vertexGroupsSkin[v];
			if (bones == null || bones.length == 0) {
				continue;
			}
			int[] weights = vertexSkinWeights[v];
			ModelData2.tmpMatrixC.setZero(2125602608);
			for (int b = 0; b < bones.length; b++) {
				Bone bone = sk.getBoneAt(bones[b], -1997282138);
				if (bone == null) {
					continue;
				}
				ModelData2.tmpMatrixB.setUniformScale(weights[b] / 255.0F, 1256788625);
				ModelData2.tmpMatrixA.copyFrom(bone.getTransform(frameIndex, -2042610885), -856021521);
				Mat4.multiply(ModelData2.tmpMatrixA, ModelData2.tmpMatrixB, -565612860);
				ModelData2.tmpMatrixC.add(ModelData2.tmpMatrixA, (byte) 10);
			}
			transformVertex(this, v, ModelData2.tmpMatrixC);
		}
	}
	
	/**
	 * Draws a face that crosses depth 50. Each corner in front is kept as projected; for a corner
	 * behind, the points where its edges to visible corners reach depth 50 are projected there
	 * with nearClipScale. One corner behind yields 4 corners drawn as the fan (0, 1, 2) and (0, 2,
	 * 3); two behind yield 3; fewer than 3 draw nothing.
	 */
	@ObfuscatedName("br")
	final void drawQuad(int f) {
		int centerX = TriangleRasterizer.getCenterX();
		int centerY = TriangleRasterizer.getCenterY();
		int v0 = faceIndices1[f];
		int v1 = faceIndices2[f];
		int v2 = faceIndices3[f];
		int z0 = projectedZ[v0];
		int z1 = projectedZ[v1];
		int z2 = projectedZ[v2];
		if (faceTransparencies == null) {
			TriangleRasterizer.renderContext.alpha = 0;
		} else {
			TriangleRasterizer.renderContext.alpha = faceTransparencies[f] & 255;
		}
		int n;
		if (z0 >= 50) {
			ModelData2.clipX[0] = projectedX[v0];
			ModelData2.clipY[0] = projectedY[v0];
			ModelData2.clipLights[0] = projectedScale[v0];
			ModelData2.clipColors[0] = faceColors1[f];
			n = 1;
		} else {
			int vx0 = viewX[v0];
			int vy0 = viewY[v0];
			int hsl0 = faceColors1[f];
			if (z2 >= 50) {
				// Colour along the edge is interpolated with the same fraction as position, so
				// shading stays continuous across the cut.
				int t = ModelData2.reciprocalTable[z2 - z0] * (50 - z0);
				ModelData2.clipX[0] = (((viewX[v2] - vx0) * t >> 16) + vx0) * TriangleRasterizer.getScale() / 50 + centerX;
				ModelData2.clipY[0] = (((viewY[v2] - vy0) * t >> 16) + vy0) * TriangleRasterizer.getScale() / 50 + centerY;
				ModelData2.clipLights[0] = ModelData2.nearClipScale;
				ModelData2.clipColors[0] = ((faceColors3[f] - hsl0) * t >> 16) + hsl0;
				n = 1;
			} else {
				n = 0;
			}
			if (z1 >= 50) {
				int t = ModelData2.reciprocalTable[z1 - z0] * (50 - z0);
				ModelData2.clipX[n] = (vx0 + ((viewX[v1] - vx0) * t >> 16)) * TriangleRasterizer.getScale() / 50 + centerX;
				ModelData2.clipY[n] = (vy0 + ((viewY[v1] - vy0) * t >> 16)) * TriangleRasterizer.getScale() / 50 + centerY;
				ModelData2.clipLights[n] = ModelData2.nearClipScale;
				ModelData2.clipColors[n] = hsl0 + ((faceColors2[f] - hsl0) * t >> 16);
				n++;
			}
		}
		if (z1 >= 50) {
			ModelData2.clipX[n] = projectedX[v1];
			ModelData2.clipY[n] = projectedY[v1];
			ModelData2.clipLights[n] = projectedScale[v1];
			ModelData2.clipColors[n] = faceColors2[f];
			n++;
		} else {
			int vx1 = viewX[v1];
			int vy1 = viewY[v1];
			int v1c = faceColors2[f];
			if (z0 >= 50) {
				int t = ModelData2.reciprocalTable[z0 - z1] * (50 - z1);
				ModelData2.clipX[n] = (((viewX[v0] - vx1) * t >> 16) + vx1) * TriangleRasterizer.getScale() / 50 + centerX;
				ModelData2.clipY[n] = centerY + (vy1 + ((viewY[v0] - vy1) * t >> 16)) * TriangleRasterizer.getScale() / 50;
				ModelData2.clipLights[n] = ModelData2.nearClipScale;
				ModelData2.clipColors[n] = ((faceColors1[f] - v1c) * t >> 16) + v1c;
				n++;
			}
			if (z2 >= 50) {
				int t = ModelData2.reciprocalTable[z2 - z1] * (50 - z1);
				ModelData2.clipX[n] = (vx1 + ((viewX[v2] - vx1) * t >> 16)) * TriangleRasterizer.getScale() / 50 + centerX;
				ModelData2.clipY[n] = (vy1 + ((viewY[v2] - vy1) * t >> 16)) * TriangleRasterizer.getScale() / 50 + centerY;
				ModelData2.clipLights[n] = ModelData2.nearClipScale;
				ModelData2.clipColors[n] = v1c + ((faceColors3[f] - v1c) * t >> 16);
				n++;
			}
		}
		if (z2 >= 50) {
			ModelData2.clipX[n] = projectedX[v2];
			ModelData2.clipY[n] = projectedY[v2];
			ModelData2.clipLights[n] = projectedScale[v2];
			ModelData2.clipColors[n] = faceColors3[f];
			n++;
		} else {
			int vx2 = viewX[v2];
			int vy2 = viewY[v2];
			int col2 = faceColors3[f];
			if (z1 >= 50) {
				int t = ModelData2.reciprocalTable[z1 - z2] * (50 - z2);
				ModelData2.clipX[n] = (((viewX[v1] - vx2) * t >> 16) + vx2) * TriangleRasterizer.getScale() / 50 + centerX;
				ModelData2.clipY[n] = (((viewY[v1] - vy2) * t >> 16) + vy2) * TriangleRasterizer.getScale() / 50 + centerY;
				ModelData2.clipLights[n] = ModelData2.nearClipScale;
				ModelData2.clipColors[n] = ((faceColors2[f] - col2) * t >> 16) + col2;
				n++;
			}
			if (z0 >= 50) {
				int t = ModelData2.reciprocalTable[z0 - z2] * (50 - z2);
				ModelData2.clipX[n] = centerX + (vx2 + ((viewX[v0] - vx2) * t >> 16)) * TriangleRasterizer.getScale() / 50;
				ModelData2.clipY[n] = centerY + (vy2 + ((viewY[v0] - vy2) * t >> 16)) * TriangleRasterizer.getScale() / 50;
				ModelData2.clipLights[n] = ModelData2.nearClipScale;
				ModelData2.clipColors[n] = col2 + ((faceColors1[f] - col2) * t >> 16);
				n++;
			}
		}
		int clip0x = ModelData2.clipX[0];
		int clip1x = ModelData2.clipX[1];
		int clip2x = ModelData2.clipX[2];
		int clip0y = ModelData2.clipY[0];
		int clip1y = ModelData2.clipY[1];
		int clip2y = ModelData2.clipY[2];
		float l0 = ModelData2.clipLights[0];
		float l1 = ModelData2.clipLights[1];
		float l2 = ModelData2.clipLights[2];
		// Clipping is turned on only when a corner lies outside 0..getMaxIndex horizontally.
		TriangleRasterizer.renderContext.clipEnabled = false;
		int maxIndex = TriangleRasterizer.getMaxIndex();
		if (n == 3) {
			if ((clip0x < 0) || (clip1x < 0) || (clip2x < 0) || (clip0x > maxIndex) || (clip1x > maxIndex) || (clip2x > maxIndex)) {
				TriangleRasterizer.renderContext.clipEnabled = true;
			}
			drawFaceTextured(f, clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, ModelData2.clipColors[0], ModelData2.clipColors[1], ModelData2.clipColors[2]);
		}
		if (n == 4) {
			int clip3x;
			if ((clip0x < 0) || (clip1x < 0) || (clip2x < 0) || (clip0x > maxIndex) || (clip1x > maxIndex) || (clip2x > maxIndex) || ((clip3x = ModelData2.clipX[3]) < 0) || (clip3x > maxIndex)) {
				TriangleRasterizer.renderContext.clipEnabled = true;
			}
			// The four-corner textured case still maps the texture through the three original
			// vertices' view coordinates, since clipping only moves the screen corners.
			if (faceTextures != null) {
				short texture = faceTextures[f];
				if (texture != -1) {
					if (textureFaces != null) {
						byte textureFace = textureFaces[f];
						if (textureFace != -1) {
							int index = textureFace & 255;
							v0 = texIndices1[index];
							v1 = texIndices2[index];
							v2 = texIndices3[index];
						}
					}
					if (faceColors3[f] == -1) {
						int hsl = faceColors1[f];
						TriangleRasterizer.fillTexturedPoly(clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, hsl, hsl, hsl, viewX[v0], viewX[v1], viewX[v2], viewY[v0], viewY[v1], viewY[v2], projectedZ[v0], projectedZ[v1], projectedZ[v2], texture);
						TriangleRasterizer.fillTexturedPoly(clip0y, clip2y, ModelData2.clipY[3], clip0x, clip2x, ModelData2.clipX[3], l0, l2, ModelData2.clipLights[3], hsl, hsl, hsl, viewX[v0], viewX[v1], viewX[v2], viewY[v0], viewY[v1], viewY[v2], projectedZ[v0], projectedZ[v1], projectedZ[v2], texture);
						return;
					}
					TriangleRasterizer.fillTexturedPoly(clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, ModelData2.clipColors[0], ModelData2.clipColors[1], ModelData2.clipColors[2], viewX[v0], viewX[v1], viewX[v2], viewY[v0], viewY[v1], viewY[v2], projectedZ[v0], projectedZ[v1], projectedZ[v2], texture);
					TriangleRasterizer.fillTexturedPoly(clip0y, clip2y, ModelData2.clipY[3], clip0x, clip2x, ModelData2.clipX[3], l0, l2, ModelData2.clipLights[3], ModelData2.clipColors[0], ModelData2.clipColors[2], ModelData2.clipColors[3], viewX[v0], viewX[v1], viewX[v2], viewY[v0], viewY[v1], viewY[v2], projectedZ[v0], projectedZ[v1], projectedZ[v2], texture);
					return;
				}
			}
			boolean isOverridden = isFaceOverridden(f);
			int color3 = faceColors3[f];
			if (color3 == -1 && isOverridden) {
				int hsl = ModelData2.colorPalette[faceColors1[f]];
				TriangleRasterizer.fillGouraud(clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, hsl, this.overrideHue, this.overrideSaturation, this.overrideLuminance, this.overrideAmount);
				TriangleRasterizer.fillGouraud(clip0y, clip2y, ModelData2.clipY[3], clip0x, clip2x, ModelData2.clipX[3], l0, l2, ModelData2.clipLights[3], hsl, this.overrideHue, this.overrideSaturation, this.overrideLuminance, this.overrideAmount);
			} else if (color3 == -1) {
				int hsl = ModelData2.colorPalette[faceColors1[f]];
				TriangleRasterizer.fillFlat(clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, hsl);
				TriangleRasterizer.fillFlat(clip0y, clip2y, ModelData2.clipY[3], clip0x, clip2x, ModelData2.clipX[3], l0, l2, ModelData2.clipLights[3], hsl);
			} else if (isOverridden) {
				TriangleRasterizer.fillTexturedGouraud(clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, ModelData2.clipColors[0], ModelData2.clipColors[1], ModelData2.clipColors[2], this.overrideHue, this.overrideSaturation, this.overrideLuminance, this.overrideAmount);
				TriangleRasterizer.fillTexturedGouraud(clip0y, clip2y, ModelData2.clipY[3], clip0x, clip2x, ModelData2.clipX[3], l0, l2, ModelData2.clipLights[3], ModelData2.clipColors[0], ModelData2.clipColors[2], ModelData2.clipColors[3], this.overrideHue, this.overrideSaturation, this.overrideLuminance, this.overrideAmount);
			} else {
				TriangleRasterizer.fillTextured(clip0y, clip1y, clip2y, clip0x, clip1x, clip2x, l0, l1, l2, ModelData2.clipColors[0], ModelData2.clipColors[1], ModelData2.clipColors[2]);
				TriangleRasterizer.fillTextured(clip0y, clip2y, ModelData2.clipY[3], clip0x, clip2x, ModelData2.clipX[3], l0, l2, ModelData2.clipLights[3], ModelData2.clipColors[0], ModelData2.clipColors[2], ModelData2.clipColors[3]);
			}
		}
	}
	
	/**
	 * Sends faces flagged for near-plane clipping to drawQuad; others draw straight from their
	 * projected corners with the clip flag from faceOffscreen.
	 */
	@ObfuscatedName("bv")
	final void drawFace(int f) {
		if (faceNeedsClip[f]) {
			drawQuad(f);
		} else {
			int v0 = faceIndices1[f];
			int v1 = faceIndices2[f];
			int v2 = faceIndices3[f];
			TriangleRasterizer.renderContext.clipEnabled = faceOffscreen[f];
			if (faceTransparencies == null) {
				TriangleRasterizer.renderContext.alpha = 0;
			} else {
				// A stored alpha of -1 (255 unsigned) is passed as 253; every other value passes
				// unchanged.
				TriangleRasterizer.renderContext.alpha = (faceTransparencies[f] == -1 ? 253 : faceTransparencies[f]) & 255;
			}
			int t0y = projectedY[v0];
			int t1y = projectedY[v1];
			int t2y = projectedY[v2];
			int t0x = projectedX[v0];
			int t1x = projectedX[v1];
			int t2x = projectedX[v2];
			float l0 = projectedScale[v0];
			float l1 = projectedScale[v1];
			float l2 = projectedScale[v2];
			int col0 = faceColors1[f];
			int col1 = faceColors2[f];
			int col2 = faceColors3[f];
			drawFaceTextured(f, t0y, t1y, t2y, t0x, t1x, t2x, l0, l1, l2, col0, col1, col2);
		}
	}
	
	/**
	 * Painter's algorithm for the projected model. Visible faces go into buckets by mean relative
	 * depth plus radius and are painted from the highest bucket down, far to near. With per-face
	 * priorities, faces are regrouped into lists 0 to 9 drawn in that order, with priority 10 and
	 * 11 faces slotted in by depth. Face picking happens while bucketing.
	 */
	@ObfuscatedName("bx")
	final void drawDepthSorted(boolean clip, boolean usePickPriority, boolean bounds, long pick) {
		if (diameter >= 6000) {
			return;
		}
		// Clear buckets
		for (int i = 0; i < diameter; i++) {
			bucketCounts[i] = 0;
		}
		int pickPadding;
		// Pixel margin around the mouse for face picking: 20 for bounding-box models, 5 otherwise.
		if (bounds) {
			pickPadding = 20;
		} else {
			pickPadding = 5;
		}
		// Faces whose faceColors3 is -2 are never bucketed, drawn or picked.
		for (int f = 0; f < texCount; f = (char) (f + 1)) {
			if (faceColors3[f] == -2) {
				continue;
			}
			int v0 = faceIndices1[f];
			int v1 = faceIndices2[f];
			int v2 = faceIndices3[f];
			int x0 = projectedX[v0];
			int x1 = projectedX[v1];
			int x2 = projectedX[v2];
			// A face with a near-plane vertex is tested in view space: the sign of the triple
			// product of a corner position and the face's edge cross product decides facing, and
			// passing faces are flagged for drawQuad. These faces skip the picking test.
			if (clip && (x0 == -5000 || x1 == -5000 || x2 == -5000)) {
				int t0x = viewX[v0];
				int t1x = viewX[v1];
				int t2x = viewX[v2];
				int t0y = viewY[v0];
				int t1y = viewY[v1];
				int t2y = viewY[v2];
				int t0z = projectedZ[v0];
				int t1z = projectedZ[v1];
				int t2z = projectedZ[v2];
				int dx0 = t0x - t1x;
				int dx2 = t2x - t1x;
				int dy0 = t0y - t1y;
				int dy2 = t2y - t1y;
				int dz0 = t0z - t1z;
				int dz2 = t2z - t1z;
				if (t1x * (dy0 * dz2 - dz0 * dy2) + t1y * (dz0 * dx2 - dz2 * dx0) + t1z * (dx0 * dy2 - dy0 * dx2) > 0) {
					faceNeedsClip[f] = true;
					int zPriority = (projectedDepth[v0] + projectedDepth[v1] + projectedDepth[v2]) / 3 + radius;
					ModelData2.faceBuckets[zPriority][ModelData2.bucketCounts[zPriority]++] = (char) f;
				}
			} else {
				// Overlap test between the face's corners and a square of pickPadding around the
				// mouse; each bound needs only one corner on its side. The first hit pushes the
				// tag and clears usePickPriority, so a model adds its tag at most once per draw.
				// It runs before the facing test, so back faces can register too.
				if (usePickPriority) {
					int t0y = projectedY[v0];
					int t1y = projectedY[v1];
					int t2y = projectedY[v2];
					int lowerEdge = pickPadding + InputHandler.mouseY;
					if (lowerEdge >= t0y || lowerEdge >= t1y || lowerEdge >= t2y) {
						int upperEdge = InputHandler.mouseY - pickPadding;
						if (upperEdge <= t0y || upperEdge <= t1y || upperEdge <= t2y) {
							int rightEdge = InputHandler.mouseX + pickPadding;
							if (rightEdge >= x0 || rightEdge >= x1 || rightEdge >= x2) {
								int leftEdge = InputHandler.mouseX - pickPadding;
								if (leftEdge <= x0 || leftEdge <= x1 || leftEdge <= x2) {
									TagTable.pushLong(pick);
									usePickPriority = false;
								}
							}
						}
					}
				}
				// Screen-space winding test; only faces with a positive cross product are drawn.
				if ((x0 - x1) * (projectedY[v2] - projectedY[v1]) - (x2 - x1) * (projectedY[v0] - projectedY[v1]) > 0) {
					faceNeedsClip[f] = false;
					int maxIndex = TriangleRasterizer.getMaxIndex();
					if (x0 >= 0 && x1 >= 0 && x2 >= 0 && x0 <= maxIndex && x1 <= maxIndex && x2 <= maxIndex) {
						faceOffscreen[f] = false;
					} else {
						faceOffscreen[f] = true;
					}
					// Example: relative depths -10, 0 and 40 with radius 200 give bucket 10 + 200
					// = 210.
					int zPriority = (projectedDepth[v0] + projectedDepth[v1] + projectedDepth[v2]) / 3 + radius;
					ModelData2.faceBuckets[zPriority][bucketCounts[zPriority]++] = (char) f;
				}
			}
		}
		// Without priorities the buckets alone decide order.
		if (faceRenderPriorities == null) {
			for (int i = diameter - 1; i >= 0; i--) {
				char count = bucketCounts[i];
				if (count > 0) {
					char[] faceBucket = faceBuckets[i];
					for (int j = 0; j < count; j++) {
						drawFace(faceBucket[j]);
					}
				}
			}
			return;
		}
		for (int i = 0; i < 12; i++) {
			ModelData2.priorityCounts[i] = 0;
			ModelData2.priorityWeightSums[i] = 0;
		}
		// Regroups faces by priority; scanning buckets from the deepest keeps each list far to
		// near. A priority above 11 would index past priorityCounts.
		for (int i = diameter - 1; i >= 0; i--) {
			char count = bucketCounts[i];
			if (count > 0) {
				char[] bucket = faceBuckets[i];
				for (int j = 0; j < count; j++) {
					char face = bucket[j];
					byte b = faceRenderPriorities[face];
					int pos = ModelData2.priorityCounts[b];
					ModelData2.priorityCounts[b]++;
					ModelData2.priorityFaceLists[b][pos] = face;
					if (b < 10) {
						ModelData2.priorityWeightSums[b] += i;
					} else if (b == 10) {
						ModelData2.priority10Faces[pos] = i;
					} else {
						ModelData2.priority11Faces[pos] = i;
					}
				}
			}
		}
		// Mean bucket of priorities 1 and 2; depth34 and depth68 do the same for 3 and 4 and for 6
		// and 8. Each stays 0 when its priorities hold no faces.
		int depth12 = 0;
		if (ModelData2.priorityCounts[1] > 0 || ModelData2.priorityCounts[2] > 0) {
			depth12 = (ModelData2.priorityWeightSums[1] + ModelData2.priorityWeightSums[2]) / (ModelData2.priorityCounts[1] + ModelData2.priorityCounts[2]);
		}
		int depth34 = 0;
		if (ModelData2.priorityCounts[3] > 0 || ModelData2.priorityCounts[4] > 0) {
			depth34 = (ModelData2.priorityWeightSums[3] + ModelData2.priorityWeightSums[4]) / (ModelData2.priorityCounts[3] + ModelData2.priorityCounts[4]);
		}
		int depth68 = 0;
		if (ModelData2.priorityCounts[6] > 0 || ModelData2.priorityCounts[8] > 0) {
			depth68 = (ModelData2.priorityWeightSums[8] + ModelData2.priorityWeightSums[6]) / (ModelData2.priorityCounts[8] + ModelData2.priorityCounts[6]);
		}
		// Late faces come from priority 10, or from 11 when 10 is empty; after list 10 runs out,
		// list 11 follows. currentPriority holds the bucket of the next late face, and -1000 means
		// none remain.
		int lateCount = ModelData2.priorityCounts[10];
		int[] lateFaces = ModelData2.priorityFaceLists[10];
		int[] lateDepths = ModelData2.priority10Faces;
		if (lateCount == 0) {
			lateCount = ModelData2.priorityCounts[11];
			lateFaces = ModelData2.priorityFaceLists[11];
			lateDepths = ModelData2.priority11Faces;
		}
		int currentPriority;
		if (lateCount > 0) {
			currentPriority = lateDepths[0];
		} else {
			currentPriority = -1000;
		}
		int paintPair = 0;
		for (int paintorder = 0; paintorder < 10; paintorder++) {
			// Before priorities 0, 3 and 5, late faces deeper than the matching mean bucket are
			// drawn. Example: with depth12 300, a late face in bucket 400 is drawn before any
			// priority 0 face, while one in bucket 100 waits.
			while (paintorder == 0 && currentPriority > depth12) {
				drawFace(lateFaces[paintPair++]);
				if (paintPair == lateCount && lateFaces != ModelData2.priorityFaceLists[11]) {
					paintPair = 0;
					lateCount = ModelData2.priorityCounts[11];
					lateFaces = ModelData2.priorityFaceLists[11];
					lateDepths = ModelData2.priority11Faces;
				}
				if (paintPair < lateCount) {
					currentPriority = lateDepths[paintPair];
				} else {
					currentPriority = -1000;
				}
			}
			while (paintorder == 3 && currentPriority > depth34) {
				drawFace(lateFaces[paintPair++]);
				if (paintPair == lateCount && lateFaces != ModelData2.priorityFaceLists[11]) {
					paintPair = 0;
					lateCount = ModelData2.priorityCounts[11];
					lateFaces = ModelData2.priorityFaceLists[11];
					lateDepths = ModelData2.priority11Faces;
				}
				if (paintPair < lateCount) {
					currentPriority = lateDepths[paintPair];
				} else {
					currentPriority = -1000;
				}
			}
			while (paintorder == 5 && currentPriority > depth68) {
				drawFace(lateFaces[paintPair++]);
				if (paintPair == lateCount && lateFaces != ModelData2.priorityFaceLists[11]) {
					paintPair = 0;
					lateCount = ModelData2.priorityCounts[11];
					lateFaces = ModelData2.priorityFaceLists[11];
					lateDepths = ModelData2.priority11Faces;
				}
				if (paintPair < lateCount) {
					currentPriority = lateDepths[paintPair];
				} else {
					currentPriority = -1000;
				}
			}
			int priorityCount = ModelData2.priorityCounts[paintorder];
			int[] faces = ModelData2.priorityFaceLists[paintorder];
			for (int fi = 0; fi < priorityCount; fi++) {
				drawFace(faces[fi]);
			}
		}
		// Late faces not yet drawn are painted after all ten priority lists.
		for (; currentPriority != -1000; currentPriority = ((paintPair < lateCount) ? lateDepths[paintPair] : -1000)) {
			drawFace(lateFaces[paintPair++]);
			if (paintPair == lateCount && lateFaces != ModelData2.priorityFaceLists[11]) {
				paintPair = 0;
				lateFaces = ModelData2.priorityFaceLists[11];
				lateCount = ModelData2.priorityCounts[11];
				lateDepths = ModelData2.priority11Faces;
			}
		}
	}
	
	/**
	 * Same behaviour as copyBufferedA.
	 */
	@ObfuscatedName("by")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyBufferedD(boolean flag) {
		if (!flag) {
			if (ModelData2.sharedBytesB.length < this.texCount) {
				ModelData2.sharedBytesB = new byte[this.texCount + 100];
			}
		}
		return this.copyCore(flag, ModelData2.sharedCopyA, ModelData2.sharedBytesB);
	}
	
	/**
	 * Quarter turn about Y mapping (x, z) to (-z, x), the inverse of rotateQuarterCw; example (10,
	 * y, 5) becomes (-5, y, 10).
	 */
	@ObfuscatedName("bz")
	public void rotateQuarterCcw() {
		for (int i = 0; i < this.verticesCount; i++) {
			float t = this.verticesZ[i];
			this.verticesZ[i] = this.verticesX[i];
			this.verticesX[i] = -t;
		}
		invalidate();
	}
	
	/**
	 * Fills target as a view of this model: vertex positions are copied, growing the target's
	 * arrays with 100 spare entries when too short, so the target can be animated without moving
	 * this model's vertices, while face, texture, group and skin arrays are shared by reference.
	 * With flag true the alpha array is shared too; with it false buffer receives a copy, or zeros
	 * when this model has none, and must hold texCount bytes. The target's normals are left as
	 * they were.
	 */
	@ObfuscatedName("cl")
	@ObfuscatedSignature(signature = "(ZLhr;[B)Lhr;")
	ModelData2 copyInto(boolean flag, ModelData2 target, byte[] buffer) {
		target.verticesCount = this.verticesCount;
		target.texCount = this.texCount;
		target.faceCount = this.faceCount;
		if (target.verticesX == null || target.verticesX.length < this.verticesCount) {
			target.verticesX = new float[this.verticesCount + 100];
			target.verticesY = new float[this.verticesCount + 100];
			target.verticesZ = new float[this.verticesCount + 100];
		}
		for (int i = 0; i < this.verticesCount; i++) {
			target.verticesX[i] = this.verticesX[i];
			target.verticesY[i] = this.verticesY[i];
			target.verticesZ[i] = verticesZ[i];
		}
		if (flag) {
			target.faceTransparencies = this.faceTransparencies;
		} else {
			target.faceTransparencies = buffer;
			if (this.faceTransparencies == null) {
				for (int i = 0; i < this.texCount; i++) {
					target.faceTransparencies[i] = 0;
				}
			} else {
				for (int i = 0; i < this.texCount; i++) {
					target.faceTransparencies[i] = this.faceTransparencies[i];
				}
			}
		}
		target.faceIndices1 = this.faceIndices1;
		target.faceIndices2 = this.faceIndices2;
		target.faceIndices3 = this.faceIndices3;
		target.faceColors1 = this.faceColors1;
		target.faceColors2 = this.faceColors2;
		target.faceColors3 = this.faceColors3;
		target.faceRenderPriorities = this.faceRenderPriorities;
		target.textureFaces = this.textureFaces;
		target.faceTextures = this.faceTextures;
		target.defaultPriority = this.defaultPriority;
		target.texIndices1 = this.texIndices1;
		target.texIndices2 = this.texIndices2;
		target.texIndices3 = this.texIndices3;
		target.vertexGroups = this.vertexGroups;
		target.faceGroups = this.faceGroups;
		target.vertexGroupsSkin = this.vertexGroupsSkin;
		target.vertexSkinWeights = this.vertexSkinWeights;
		target.useBoundingBox = this.useBoundingBox;
		target.resetCache();
		target.overrideAmount = 0;
		return target;
	}
	
	/**
	 * Copies into sharedCopyB through copyCore, using sharedBytesA for the alpha copy.
	 */
	@ObfuscatedName("cm")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyBufferedE(boolean flag) {
		if (!flag) {
			if (ModelData2.sharedBytesA.length < this.texCount) {
				ModelData2.sharedBytesA = new byte[this.texCount + 100];
			}
		}
		return this.copyCore(flag, ModelData2.sharedCopyB, ModelData2.sharedBytesA);
	}
	
	/**
	 * Same copy as copyInto, preceded by extraCopy so the target also shares this model's vertex
	 * normals.
	 */
	@ObfuscatedName("ct")
	@ObfuscatedSignature(signature = "(ZLhr;[B)Lhr;")
	ModelData2 copyCore(boolean dropShadow, ModelData2 target, byte[] dummyShadow) {
		this.extraCopy(dropShadow, target, dummyShadow);
		target.verticesCount = this.verticesCount;
		target.texCount = this.texCount;
		target.faceCount = this.faceCount;
		if (target.verticesX == null || target.verticesX.length < this.verticesCount) {
			target.verticesX = new float[this.verticesCount + 100];
			target.verticesY = new float[this.verticesCount + 100];
			target.verticesZ = new float[this.verticesCount + 100];
		}
		for (int i = 0; i < this.verticesCount; i++) {
			target.verticesX[i] = this.verticesX[i];
			target.verticesY[i] = this.verticesY[i];
			target.verticesZ[i] = this.verticesZ[i];
		}
		if (dropShadow) {
			target.faceTransparencies = this.faceTransparencies;
		} else {
			target.faceTransparencies = dummyShadow;
			if (this.faceTransparencies == null) {
				for (int i = 0; i < this.texCount; i++) {
					target.faceTransparencies[i] = 0;
				}
			} else {
				for (int i = 0; i < this.texCount; i++) {
					target.faceTransparencies[i] = this.faceTransparencies[i];
				}
			}
		}
		target.faceIndices1 = this.faceIndices1;
		target.faceIndices2 = this.faceIndices2;
		target.faceIndices3 = this.faceIndices3;
		target.faceColors1 = this.faceColors1;
		target.faceColors2 = this.faceColors2;
		target.faceColors3 = this.faceColors3;
		target.faceRenderPriorities = this.faceRenderPriorities;
		target.textureFaces = this.textureFaces;
		target.faceTextures = this.faceTextures;
		target.defaultPriority = this.defaultPriority;
		target.texIndices1 = this.texIndices1;
		target.texIndices2 = this.texIndices2;
		target.texIndices3 = this.texIndices3;
		target.vertexGroups = this.vertexGroups;
		target.faceGroups = this.faceGroups;
		target.vertexGroupsSkin = this.vertexGroupsSkin;
		target.vertexSkinWeights = this.vertexSkinWeights;
		target.useBoundingBox = this.useBoundingBox;
		target.resetCache();
		target.overrideAmount = 0;
		return target;
	}
	
	/**
	 * Delegates to computeBounds, which returns early while boundsState is 2.
	 */
	@ObfuscatedName("cz")
	public void computeBoundsIfStale() {
		ModelData2.computeBounds(this);
	}
	
	/**
	 * Same mask split of two frames as animateBlend, with the float pivot also reset before each
	 * pass, so both pivots start from the origin whichever path transformGroup takes.
	 */
	@ObfuscatedName("de")
	@ObfuscatedSignature(signature = "(Lhp;ILhp;I[I)V")
	public void animateBlendLabels(FrameSet fs, int index, FrameSet currentFs, int currentFrame, int[] mask) {
		if (index == -1) {
			return;
		}
		if (mask == null || currentFrame == -1) {
			animateFrame(fs, index);
			return;
		}
		Frame anim1 = fs.frames[index];
		Frame anim2 = currentFs.frames[currentFrame];
		ModelHeader mh = anim1.header;
		sumX = 0;
		sumY = 0;
		sumZ = 0;
		resetCentroid(-1);
		int j = 1;
		int k = 1;
		int maskValue = mask[0];
		for (int i = 0; i < anim1.count; i++) {
			int v = anim1.indices[i];
			while (v > maskValue) {
				maskValue = mask[k++];
			}
			if (v != maskValue || mh.types[v] == 0) {
				transformGroup(mh.types[v], mh.groups[v], anim1.translateX[i], anim1.translateY[i], anim1.translateZ[i]);
			}
		}
		sumX = 0;
		sumY = 0;
		sumZ = 0;
		resetCentroid(-1);
		maskValue = mask[0];
		for (int i = 0; i < anim2.count; i++) {
			int v = anim2.indices[i];
			while (v > maskValue) {
				maskValue = mask[j++];
			}
			if (v == maskValue || mh.types[v] == 0) {
				transformGroup(mh.types[v], mh.groups[v], anim2.translateX[i], anim2.translateY[i], anim2.translateZ[i]);
			}
		}
		resetCache();
	}
	
	/**
	 * Takes the float path, which keeps fractional positions, when client.renderFlags has bit 8,
	 * and the integer path otherwise. The two paths keep separate pivots in the avg and sum
	 * fields, so a frame must stay on one path from its type 0 entry to the entries that use it.
	 */
	@ObfuscatedName("dh")
	void transformGroup(int type, int[] groups, int dx, int dy, int dz) {
		int changeFlags = client.renderFlags;
		if ((changeFlags & 8) != 0) {
			transformGroupFloat(type, groups, dx, dy, dz);
		} else {
			transformGroupInt(type, groups, dx, dy, dz);
		}
	}
	
	/**
	 * Same steps as applyAnimationFlags, with alternate in place of hasMoreThreads and refresh
	 * deciding whether vertices are skinned.
	 */
	@ObfuscatedName("dm")
	@ObfuscatedSignature(signature = "(Lhq;Lfq;I[ZZZ)V")
	public void applyAnimationFlagsAlt(ModelHeader handle, AsyncModelLoader anims, int frame, boolean[] effects, boolean alternate, boolean refresh) {
		SequenceLoader skeleton = handle.getSkeleton(-211754987);
		if (skeleton != null) {
			skeleton.applyFlags(anims, frame, effects, alternate, (byte) 94);
			if (refresh) {
				applyBones(skeleton, anims.getFrameIndex(-685698504));
			}
		}
		if (!alternate && anims.hasOverride(-911425841)) {
			applyFaceTransparency(anims, frame);
		}
	}
	
	/**
	 * Same quarter turn as rotateQuarterCw, but X is truncated to int first. Example: (10.7, y, 3)
	 * becomes (3, y, -10).
	 */
	@ObfuscatedName("dq")
	public void rotateYQuarterRounded() {
		for (int v = 0; v < this.verticesCount; v++) {
			int t = (int) this.verticesX[v];
			this.verticesX[v] = this.verticesZ[v];
			this.verticesZ[v] = -t;
		}
		this.resetCache();
	}
	
	/**
	 * Same sequence as animateLabels.
	 */
	@ObfuscatedName("dv")
	@ObfuscatedSignature(signature = "(Lfq;I)V")
	public void applyAnimationLabels(AsyncModelLoader am, int interpIndex) {
		ModelHeader omh = am.modelHeader;
		if (omh.getSkeleton(-1871485684) != null) {
			omh.getSkeleton(-1321072283).applyAnimation(am, interpIndex, -1504688689);
			this.applyBones(omh.getSkeleton(-1455754663), am.getFrameIndex(-947302443));
		}
		if (am.hasOverride(1204176992)) {
			applyFaceTransparency(am, interpIndex);
		}
		this.resetCache();
	}
	
	/**
	 * Adds the offset to every vertex, keeping fractions.
	 */
	@ObfuscatedName("eh")
	public void translateInPlace(int dx, int dy, int dz) {
		for (int v = 0; v < this.verticesCount; v++) {
			this.verticesX[v] += dx;
			this.verticesY[v] += dy;
			this.verticesZ[v] += dz;
		}
		invalidate();
	}
	
	/**
	 * Converts the world position to camera-relative offsets and calls drawProjected. angleY's
	 * sine and cosine fill drawProjected's sinY and cosY slots (pitch), and angleX's fill sinX and
	 * cosX (yaw).
	 */
	@Override
	@ObfuscatedName("ej")
	@ObfuscatedSignature(garbageValue = "0", signature = "(IIIIIIIIIJIIZ)V")
	void renderSelf(int orientation, int angleY, int angleX, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int extra1, int extra2, boolean extraFlag) {
		int sinX = TriangleRasterizer.sinTable[angleY];
		int cosX = TriangleRasterizer.cosTable[angleY];
		int sinY = TriangleRasterizer.sinTable[angleX];
		int cosY = TriangleRasterizer.cosTable[angleX];
		int dx = x - cameraX;
		int dy = y - cameraY;
		int dz = z - cameraZ;
		drawProjected(orientation, sinX, cosX, sinY, cosY, dx, dy, dz, tag);
	}
	
	/**
	 * Truncates each coordinate to int before adding, so 10.7 moved by 5 becomes 15.
	 */
	@ObfuscatedName("en")
	public void translateRounded(int dx, int dy, int dz) {
		for (int v = 0; v < this.verticesCount; v++) {
			this.verticesX[v] = (int) this.verticesX[v] + dx;
			this.verticesY[v] = (int) this.verticesY[v] + dy;
			this.verticesZ[v] = (int) this.verticesZ[v] + dz;
		}
		this.resetCache();
	}
	
	/**
	 * Like drawFrustumProjected but divides by the fixed zoom instead of each vertex depth, so
	 * on-screen size does not change with depth; depth is still computed for sorting, and every
	 * vertex gets the same perspective scale from zoom. Rotations run rz, rx, ry in that order.
	 */
	@ObfuscatedName("er")
	public final void drawOrthoProjected(int rx, int ry, int rz, int pitch, int dx, int dy, int dz, int zoom) {
		this.prepareDraw(rx, ry, rz, pitch, dx, dy, dz);
		if (this.boundsState != 2 && this.boundsState != 1) {
			ModelData2.computeBounds(this);
		}
		int x0 = TriangleRasterizer.getCenterX();
		int y0 = TriangleRasterizer.getCenterY();
		int sinRx = ModelData2.sinTable[rx];
		int cosRx = ModelData2.cosTable[rx];
		int sinRy = ModelData2.sinTable[ry];
		int cosRy = ModelData2.cosTable[ry];
		int sinRz = ModelData2.sinTable[rz];
		int cosRz = ModelData2.cosTable[rz];
		int sinP = ModelData2.sinTable[pitch];
		int cosP = ModelData2.cosTable[pitch];
		int depthOffset = sinP * dy + cosP * dz >> 16;
		for (int v = 0; v < this.verticesCount; v++) {
			int wx = (int) this.verticesX[v];
			int wy = (int) this.verticesY[v];
			int wz = (int) this.verticesZ[v];
			if (rz != 0) {
				int t = wy * sinRz + wx * cosRz >> 16;
				wy = wy * cosRz - wx * sinRz >> 16;
				wx = t;
			}
			if (rx != 0) {
				int t = wy * cosRx - wz * sinRx >> 16;
				wz = wy * sinRx + wz * cosRx >> 16;
				wy = t;
			}
			if (ry != 0) {
				int t = wz * sinRy + wx * cosRy >> 16;
				wz = wz * cosRy - wx * sinRy >> 16;
				wx = t;
			}
			wx += dx;
			wy += dy;
			wz += dz;
			int screenY = wy * cosP - wz * sinP >> 16;
			int depth = wy * sinP + wz * cosP >> 16;
			projectedDepth[v] = depth - depthOffset;
			projectedX[v] = x0 + TriangleRasterizer.getScale() * wx / zoom;
			projectedY[v] = y0 + TriangleRasterizer.getScale() * screenY / zoom;
			projectedScale[v] = NpcActor.getPerspectiveScale(zoom, (byte) 4);
			if (this.faceTextures != null) {
				ModelData2.viewX[v] = wx;
				ModelData2.viewY[v] = screenY;
				ModelData2.projectedZ[v] = depth;
			}
		}
		try {
			this.drawDepthSorted(false, false, false, 0L);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * True for faces whose index is below overrideDistance while overrideAmount is positive.
	 * Example: overrideDistance 50 covers faces 0 to 49.
	 */
	@ObfuscatedName("ey")
	boolean isFaceOverridden(int index) {
		return overrideAmount > 0 && index < this.overrideDistance;
	}
	
	/**
	 * Same as snapToTerrain.
	 */
	@ObfuscatedName("fg")
	@ObfuscatedSignature(signature = "([[IIIIZI)Lhr;")
	public ModelData2 snapToGround(int[][] terrain, int x, int height, int z, boolean flag, int speed) {
		return this.snapToTerrain(terrain, x, height, z, flag, speed);
	}
	
	/**
	 * Scales through scaleModel and returns this instance.
	 */
	@ObfuscatedName("hb")
	@ObfuscatedSignature(signature = "(III)Lhr;")
	public ModelData2 scaled(int sx, int sy, int sz) {
		scaleModel(this, sx, sy, sz);
		return this;
	}
	
	/**
	 * Float variant of the per-group step, keeping fractions throughout and pivoting on avgX, avgY
	 * and avgZ. Types match transformGroupDispatch: 0 sets the pivot, 1 moves, 2 rotates around
	 * the pivot, 3 scales with 128 as unity, 5 adds 8 per unit to face alpha and clamps.
	 */
	@ObfuscatedName("ig")
	public void transformGroupFloat(int type, int[] groups, float dx, float dy, float dz) {
		if (type == 0) {
			ModelData2.avgZ = 0.0F;
			ModelData2.avgY = 0.0F;
			ModelData2.avgX = 0.0F;
			int count = 0;
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						ModelData2.avgX += verticesX[v];
						ModelData2.avgY += verticesY[v];
						ModelData2.avgZ += verticesZ[v];
						count++;
					}
				}
			}
			if (count > 0) {
				ModelData2.avgX = ModelData2.avgX / count + dx;
				ModelData2.avgY = dy + ModelData2.avgY / count;
				ModelData2.avgZ = dz + ModelData2.avgZ / count;
				return;
			}
			ModelData2.avgX = dx;
			ModelData2.avgY = dy;
			ModelData2.avgZ = dz;
		} else if (type == 1) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] += dx;
						verticesY[v] += dy;
						verticesZ[v] += dz;
					}
				}
			}
		} else if (type == 2) {
			// Angles are not masked to 8 bits here; each offset times 8 times the constant becomes
			// the argument of Math.sin and Math.cos, which take radians. Rotation order is X–Y
			// with dz, Y–Z with dx, then X–Z with dy, as in the integer path.
			float pitch = dx * 8.0F * 0.0030679617F;
			float yaw = dy * 8.0F * 0.0030679617F;
			float roll = 8.0F * dz * 0.0030679617F;
			float sYaw = (float) Math.sin(pitch);
			float cYaw = (float) Math.cos(pitch);
			float sPitch = (float) Math.sin(yaw);
			float cPitch = (float) Math.cos(yaw);
			float sRoll = (float) Math.sin(roll);
			float cRoll = (float) Math.cos(roll);
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] -= ModelData2.avgX;
						verticesY[v] -= ModelData2.avgY;
						verticesZ[v] -= ModelData2.avgZ;
						if (roll != 0.0F) {
							float oy = verticesY[v];
							float ox = verticesX[v];
							verticesY[v] = oy * cRoll - ox * sRoll;
							verticesX[v] = sRoll * oy + cRoll * ox;
						}
						if (pitch != 0.0F) {
							float oy = verticesY[v];
							float oz = verticesZ[v];
							verticesZ[v] = oy * sYaw + oz * cYaw;
							verticesY[v] = cYaw * oy - sYaw * oz;
						}
						if (yaw != 0.0F) {
							float oz = verticesZ[v];
							float ox = verticesX[v];
							verticesZ[v] = oz * cPitch - ox * sPitch;
							verticesX[v] = sPitch * oz + cPitch * ox;
						}
						verticesX[v] += ModelData2.avgX;
						verticesY[v] += ModelData2.avgY;
						verticesZ[v] += ModelData2.avgZ;
					}
				}
			}
		} else if (type == 3) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] -= ModelData2.avgX;
						verticesY[v] -= ModelData2.avgY;
						verticesZ[v] -= ModelData2.avgZ;
						verticesX[v] = verticesX[v] * dx / 128.0F;
						verticesY[v] = verticesY[v] * dy / 128.0F;
						verticesZ[v] = verticesZ[v] * dz / 128.0F;
						verticesX[v] += ModelData2.avgX;
						verticesY[v] += ModelData2.avgY;
						verticesZ[v] += ModelData2.avgZ;
					}
				}
			}
		} else if (type == 5 && faceGroups != null && faceTransparencies != null) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < faceGroups.length) {
					int[] faces = faceGroups[g];
					for (int j = 0; j < faces.length; j++) {
						int face = faces[j];
						// dx is truncated to int before scaling, so 2.9 adds 16.
						int value = (int) dx * 8 + (faceTransparencies[face] & 255);
						int alpha = 255;
						if (value < 0) {
							alpha = 0;
						} else if (value <= 255) {
							alpha = value;
						}
						faceTransparencies[face] = (byte) alpha;
					}
				}
			}
		}
	}
	
	/**
	 * Perspective draw through a matrix: a transform with rotation from mode, unit scale and the
	 * pivot as translation is combined with matrix by Mat4.multiply, and every vertex goes through
	 * the result. Near-plane vertices are marked -5000 as in drawProjected. Picking here is per
	 * face only, when InputHandler.pickingActive is set and the tag passes FlagUtils.isFlagSet.
	 */
	@Override
	@ObfuscatedName("ja")
	@ObfuscatedSignature(signature = "(ILqy;IIIJ)V")
	void drawTransformed(int mode, Mat4 matrix, int pivotX, int pivotY, int pivotZ, long tag) {
		if (this.boundsState != 1) {
			this.computeCylinderBounds();
		}
		this.computeBoundsForAngle(mode);
		Transform transform = new Transform();
		transform.rotation = new Alerts((float) ((double) mode * 0.0030679615), 0.0F, 0.0F);
		transform.scale = new Vec3(1.0F, 1.0F, 1.0F);
		transform.translation = new Vec3((float) pivotX, (float) pivotY, (float) pivotZ);
		Mat4 t = new Mat4();
		t.setFromTransform(transform, (byte) -128);
		Mat4.multiply(t, matrix, -1745507352);
		// The transformed z of the model origin is subtracted from every vertex depth, giving
		// drawDepthSorted relative depths.
		int averagePos = (int) t.transformZ(0.0F, 0.0F, 0.0F, -579209069);
		int centerX = TriangleRasterizer.getCenterX();
		int centerY = TriangleRasterizer.getCenterY();
		boolean clip = false;
		for (int i = 0; i < this.verticesCount; i++) {
			t.transformPoint((int) this.verticesX[i], (int) this.verticesY[i], (int) this.verticesZ[i], ModelData2.tmpVec3, 103139740);
			int x = (int) ModelData2.tmpVec3[0];
			int y = (int) ModelData2.tmpVec3[1];
			int z = (int) ModelData2.tmpVec3[2];
			projectedDepth[i] = z - averagePos;
			if (z >= 50) {
				projectedX[i] = TriangleRasterizer.getScale() * x / z + centerX;
				projectedY[i] = TriangleRasterizer.getScale() * y / z + centerY;
				projectedScale[i] = NpcActor.getPerspectiveScale(z, (byte) 4);
			} else {
				projectedX[i] = -5000;
				clip = true;
			}
			if (this.faceTextures != null) {
				ModelData2.viewX[i] = x;
				ModelData2.viewY[i] = y;
				ModelData2.projectedZ[i] = z;
			}
		}
		boolean pickingAdd = InputHandler.pickingActive && FlagUtils.isFlagSet(tag);
		try {
			this.drawDepthSorted(clip, pickingAdd, this.useBoundingBox, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Projects every vertex to canvas coordinates with the RuneLite Perspective helper and returns
	 * the convex hull of those points as the model's screen outline.
	 */
	@ObfuscatedName("lb")
	public Shape getCanvasHull(int rotationZ, int rotationY, int cameraX, int cameraY) {
		int[] canvasX = new int[this.getVerticesCount()];
		int[] canvasY = new int[this.getVerticesCount()];
		Perspective.modelToCanvas(AnimatedObject.gameClient, this.getVerticesCount(), rotationZ, rotationY, cameraY, cameraX, this.getVerticesX(), this.getVerticesZ(), this.getVerticesY(), canvasX, canvasY);
		return Jarvis.convexHull(canvasX, canvasY);
	}
	
	@ObfuscatedName("lv")
	@ObfuscatedSignature(signature = "()Lhr;")
	public ModelData2 getUnskewedParent() {
		return unskewedParent;
	}
	
	/**
	 * New instance sharing every vertex, face, texture, group and normal array, so vertex edits on
	 * either affect both; only counts, defaultPriority, useBoundingBox and the bounds cache are
	 * its own. Skin arrays and override colours are not carried over.
	 */
	@ObfuscatedName("ma")
	@ObfuscatedSignature(signature = "()Lhr;")
	public ModelData2 shallowCopy() {
		ModelData2 c = new ModelData2();
		c.verticesCount = verticesCount;
		c.texCount = texCount;
		c.faceCount = faceCount;
		c.verticesX = verticesX;
		c.verticesY = verticesY;
		c.verticesZ = verticesZ;
		c.faceIndices1 = faceIndices1;
		c.faceIndices2 = faceIndices2;
		c.faceIndices3 = faceIndices3;
		c.faceColors1 = faceColors1;
		c.faceColors2 = faceColors2;
		c.faceColors3 = faceColors3;
		c.faceRenderPriorities = faceRenderPriorities;
		c.faceTransparencies = faceTransparencies;
		c.textureFaces = textureFaces;
		c.faceTextures = faceTextures;
		c.defaultPriority = defaultPriority;
		c.texIndices1 = texIndices1;
		c.texIndices2 = texIndices2;
		c.texIndices3 = texIndices3;
		c.vertexGroups = vertexGroups;
		c.faceGroups = faceGroups;
		c.useBoundingBox = useBoundingBox;
		c.vertexNormalsX = vertexNormalsX;
		c.vertexNormalsY = vertexNormalsY;
		c.vertexNormalsZ = vertexNormalsZ;
		return c;
	}
	
	/**
	 * Completes the merge constructor by computing vertex normals.
	 */
	@ObfuscatedName("mf")
	@ObfuscatedSignature(signature = "([Lhr;I)V")
	public void mergeAll(ModelData2[] unused, int count) {
		this.computeVertexNormals();
	}
	
	/**
	 * Runs only while no normals exist and client.renderFlags has bit 4. Each face's normal, the
	 * cross product of its two edges from the first corner, is reduced, normalised to length 256
	 * and added to all three corners, so a vertex normal is the sum of its faces' unit normals
	 * scaled by 256.
	 */
	@ObfuscatedName("mn")
	public void computeVertexNormals() {
		if (vertexNormalsX == null) {
			if ((client.renderFlags & 4) == 4) {
				int verticesCount = this.getVerticesCount();
				this.vertexNormalsX = new int[verticesCount];
				this.vertexNormalsY = new int[verticesCount];
				this.vertexNormalsZ = new int[verticesCount];
				int[] highDetailIndices1;
				highDetailIndices1 = this.getFaceIndices1();
				int[] highDetailIndices2;
				highDetailIndices2 = this.getFaceIndices2();
				int[] highDetailIndices3;
				highDetailIndices3 = this.getFaceIndices3();
				float[] verticesX = this.getVerticesX();
				float[] verticesY = this.getVerticesY();
				float[] verticesZ = this.getVerticesZ();
				for (int i = 0; i < this.getFaceCount(); i++) {
					int a = highDetailIndices1[i];
					int b = highDetailIndices2[i];
					int c = highDetailIndices3[i];
					int abX = (int) (verticesX[b] - verticesX[a]);
					int abY = (int) (verticesY[b] - verticesY[a]);
					int abZ = (int) (verticesZ[b] - verticesZ[a]);
					int acX = (int) (verticesX[c] - verticesX[a]);
					int acY = (int) (verticesY[c] - verticesY[a]);
					int acZ = (int) (verticesZ[c] - verticesZ[a]);
					int ny = abZ * acX - acZ * abX;
					int nz = abX * acY - acX * abY;
					int nx = abY * acZ - acY * abZ;
					// Halves until every component is within ±8192, so the squared length, at most
					// 3 × 8192², fits in an int. Example: (0, 20000, 0) becomes (0, 5000, 0) after
					// two halvings.
					while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
						nx >>= 1;
						ny >>= 1;
						nz >>= 1;
					}
					int length = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
					// A degenerate face gets length 1, so its zero normal adds nothing and no
					// division by zero happens.
					if (length <= 0) {
						length = 1;
					}
					// Example: (0, 5000, 0) over length 5000 becomes (0, 256, 0).
					nx = nx * 256 / length;
					ny = ny * 256 / length;
					nz = nz * 256 / length;
					this.vertexNormalsX[a] += nx;
					this.vertexNormalsY[a] += ny;
					this.vertexNormalsZ[a] += nz;
					this.vertexNormalsX[b] += nx;
					this.vertexNormalsY[b] += ny;
					this.vertexNormalsZ[b] += nz;
					this.vertexNormalsX[c] += nx;
					this.vertexNormalsY[c] += ny;
					this.vertexNormalsZ[c] += nz;
				}
			}
		}
	}
	
	/**
	 * Interpolates two frames of one header. With no next frame or zero delta, current is applied
	 * as is. Otherwise header groups are walked in order, advancing into each frame when its next
	 * entry names the group, so both frames' indices must ascend. A group missing from a frame
	 * uses 0, or 128 for type 3 scales, and the value is current + (next - current) × delta /
	 * length.
	 */
	@ObfuscatedName("mq")
	@ObfuscatedSignature(signature = "(Lhq;Lgv;Lgv;FI)V")
	public void blendTransforms(ModelHeader header, Frame current, Frame next, float delta, int length) {
		if (next == null || delta == 0.0F) {
			for (int t = 0; t < current.count; t++) {
				int g = current.indices[t];
				transformGroupFloat(header.types[g], header.groups[g], current.translateX[t], current.translateY[t], current.translateZ[t]);
			}
			return;
		}
		int c = 0;
		int k = 0;
		for (int v = 0; v < header.groupCount; v++) {
			boolean hasCurrent = c < current.count && current.indices[c] == v;
			boolean hasNext = k < next.count && v == next.indices[k];
			if (hasCurrent || hasNext) {
				int type = header.types[v];
				float translateX;
				float translateY;
				float translateZ;
				int defaultXYZ = (type == 3) ? 128 : 0;
				int currentTranslateX;
				int currentTranslateY;
				int currentTranslateZ;
				if (hasCurrent) {
					currentTranslateX = current.translateX[c];
					currentTranslateY = current.translateY[c];
					currentTranslateZ = current.translateZ[c];
					c++;
				} else {
					currentTranslateX = currentTranslateY = currentTranslateZ = defaultXYZ;
				}
				int nextTranslateX;
				int nextTranslateY;
				int nextTranslateZ;
				nextTranslateX = nextTranslateY = nextTranslateZ = defaultXYZ;
				if (hasNext) {
					nextTranslateX = next.translateX[k];
					nextTranslateY = next.translateY[k];
					nextTranslateZ = next.translateZ[k];
					k++;
				}
				if (type == 2) {
					// Rotation differences are wrapped to -128..127 so the blend turns the short
					// way. Example: current 250 and next 5 give (5 - 250) & 255 = 11, so half way
					// is 255.5 rather than 127.5.
					int dx = nextTranslateX - currentTranslateX & 255;
					int dy = nextTranslateY - currentTranslateY & 255;
					int dz = nextTranslateZ - currentTranslateZ & 255;
					if (dx >= 128) {
						dx -= 256;
					}
					if (dy >= 128) {
						dy -= 256;
					}
					if (dz >= 128) {
						dz -= 256;
					}
					translateX = currentTranslateX + dx * delta / (float) length;
					translateY = currentTranslateY + dy * delta / (float) length;
					translateZ = currentTranslateZ + dz * delta / (float) length;
				} else if (type == 5) {
					// Alpha groups use the current value only; the next frame's value does not
					// take part.
					translateX = currentTranslateX;
					translateY = 0.0F;
					translateZ = 0.0F;
				} else {
					translateX = currentTranslateX + (nextTranslateX - currentTranslateX) * delta / (float) length;
					translateY = currentTranslateY + (nextTranslateY - currentTranslateY) * delta / (float) length;
					translateZ = currentTranslateZ + (nextTranslateZ - currentTranslateZ) * delta / (float) length;
				}
				transformGroupFloat(type, header.groups[v], translateX, translateY, translateZ);
			}
		}
	}
	
	/**
	 * Quarter turn through rotateQuarterCw, returning this.
	 */
	@ObfuscatedName("oy")
	@ObfuscatedSignature(signature = "()Lhr;")
	public ModelData2 rotateY90InPlace() {
		rotateQuarterCw();
		return this;
	}
	
	/**
	 * Makes target share this model's normal arrays.
	 */
	@ObfuscatedName("rc")
	@ObfuscatedSignature(signature = "(ZLhr;[B)V")
	public void extraCopy(boolean flag, ModelData2 target, byte[] buffer) {
		target.vertexNormalsX = this.vertexNormalsX;
		target.vertexNormalsY = this.vertexNormalsY;
		target.vertexNormalsZ = this.vertexNormalsZ;
	}
	
	/**
	 * Same as copyOrShareStatic on this instance.
	 */
	@ObfuscatedName("re")
	@ObfuscatedSignature(signature = "(Z)Lhr;")
	public ModelData2 copyOrShareAlt(boolean undoTransparency) {
		return copyOrShareStatic(this, undoTransparency);
	}
	
	/**
	 * Fills the per-angle box cache for the RuneLite Model interface.
	 */
	@Override
	public void calculateExtreme(int orientation) {
		this.computeBoundsForAngle(orientation);
	}
	
	@Override
	public int getVerticesCount() {
		return this.verticesCount;
	}
	
	@Override
	public byte[] getFaceTransparencies() {
		return faceTransparencies;
	}
	
	@Override
	public float[] getVerticesX() {
		return verticesX;
	}
	
	/**
	 * Returns texCount, the count of drawn faces.
	 */
	@Override
	public int getFaceCount() {
		return texCount;
	}
	
	@Override
	public float[] getVerticesZ() {
		return verticesZ;
	}
	
	@Override
	public float[] getVerticesY() {
		return verticesY;
	}
	
	@Override
	public int[] getFaceIndices1() {
		return faceIndices1;
	}
	
	@Override
	public int[] getFaceIndices2() {
		return faceIndices2;
	}
	
	@Override
	public int[] getFaceIndices3() {
		return faceIndices3;
	}
	
	@Override
	public int[] getFaceColors3() {
		return faceColors3;
	}
	
	@Override
	public boolean useBoundingBox() {
		return this.useBoundingBox;
	}
	
	@Override
	public void calculateBoundsCylinder() {
		this.computeCylinderBounds();
	}
	
	@Override
	public int getXYZMag() {
		return xyzMag;
	}
	
	@Override
	public int[] getVertexNormalsY() {
		return vertexNormalsY;
	}
	
	@Override
	public int getDiameter() {
		return diameter;
	}
	
	@Override
	public int getSceneId() {
		return this.sceneId;
	}
	
	@Override
	public short[] getFaceTextures() {
		return faceTextures;
	}
	
	@Override
	public int[] getFaceColors1() {
		return faceColors1;
	}
	
	@Override
	public int[] getVertexNormalsX() {
		return vertexNormalsX;
	}
	
	@Override
	public int getRadius() {
		return radius;
	}
	
	@Override
	public byte getOverrideAmount() {
		return this.overrideAmount;
	}
	
	@Override
	public int[] getFaceColors2() {
		return faceColors2;
	}
	
	@Override
	public int[] getTexIndices2() {
		return texIndices2;
	}
	
	@Override
	public void setBufferOffset(int bufferOffset) {
		this.bufferOffset = bufferOffset;
	}
	
	@Override
	public int[] getTexIndices3() {
		return texIndices3;
	}
	
	/**
	 * Returns the cached per-angle Bounds, building it when missing.
	 */
	@Override
	public AABB getAABB(int orientation) {
		return this.getBounds(orientation);
	}
	
	@Override
	public byte getOverrideLuminance() {
		return this.overrideLuminance;
	}
	
	@Override
	public int[] getTexIndices1() {
		return texIndices1;
	}
	
	/**
	 * Turns through rotateQuarterCcw and returns this.
	 */
	@Override
	public Model rotateY270Ccw() {
		return rotateY270InPlace();
	}
	
	@Override
	public byte getOverrideHue() {
		return overrideHue;
	}
	
	/**
	 * Forwards x, y and viewPort as drawFrustumProjected's z, x and y angles, and the remaining
	 * four as its camera X, Y, Z and the angle it names scale.
	 */
	@Override
	public void drawFrustum(int x, int y, int viewPort, int viewPortX, int viewPortY, int viewPortWidth, int viewPortHeight) {
		drawFrustumProjected(x, y, viewPort, viewPortX, viewPortY, viewPortWidth, viewPortHeight);
	}
	
	@Override
	public byte[] getTextureFaces() {
		return textureFaces;
	}
	
	@Override
	public int getBottomY() {
		return bottomY;
	}
	
	@Override
	public void setUvBufferOffset(int uvBufferOffset) {
		this.uvBufferOffset = uvBufferOffset;
	}
	
	@Override
	public int[] getVertexNormalsZ() {
		return vertexNormalsZ;
	}
	
	@Override
	public Model rotateY180Ccw() {
		return this.rotateY180InPlace();
	}
	
	@Override
	public Model translate(int x, int y, int z) {
		return this.translated(x, y, z);
	}
	
	@Override
	public Model getUnskewedModel() {
		return this.getUnskewedParent();
	}
	
	@Override
	public byte[] getFaceRenderPriorities() {
		return faceRenderPriorities;
	}
	
	@Override
	public void setSceneId(int index) {
		this.sceneId = index;
	}
	
	@Override
	public Model rotateY90Ccw() {
		return rotateY90InPlace();
	}
	
	@Override
	public int getBufferOffset() {
		return bufferOffset;
	}
	
	@Override
	public void drawOrtho(int rx, int ry, int rz, int pitch, int dx, int dy, int dz, int zoom) {
		drawOrthoProjected(rx, ry, rz, pitch, dx, dy, dz, zoom);
	}
	
	@Override
	public int getUvBufferOffset() {
		return uvBufferOffset;
	}
	
	@Override
	public byte getOverrideSaturation() {
		return overrideSaturation;
	}
	
	@Override
	public Model scale(int x, int y, int z) {
		return this.scaled(x, y, z);
	}
	
	/**
	 * Integer-pivot variant: the pivot in sumX, sumY and sumZ is truncated, the running sum is
	 * truncated after each vertex, and types 2 and 3 truncate the coordinates they rotate or
	 * scale, while moves and pivot subtraction keep fractions. Types match transformGroupDispatch.
	 */
	@ObfuscatedName("tj")
	public void transformGroupInt(int type, int[] groups, int dx, int dy, int dz) {
		if (type == 0) {
			ModelData2.sumX = 0;
			ModelData2.sumY = 0;
			ModelData2.sumZ = 0;
			int count = 0;
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						ModelData2.sumX = (int) (ModelData2.sumX + verticesX[v]);
						ModelData2.sumY = (int) (ModelData2.sumY + verticesY[v]);
						ModelData2.sumZ = (int) (ModelData2.sumZ + verticesZ[v]);
						count++;
					}
				}
			}
			if (count > 0) {
				ModelData2.sumX = ModelData2.sumX / count + dx;
				ModelData2.sumY = ModelData2.sumY / count + dy;
				ModelData2.sumZ = ModelData2.sumZ / count + dz;
				return;
			}
			ModelData2.sumX = dx;
			ModelData2.sumY = dy;
			ModelData2.sumZ = dz;
		} else if (type == 1) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] += dx;
						verticesY[v] += dy;
						verticesZ[v] += dz;
					}
				}
			}
		} else if (type == 2) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] -= ModelData2.sumX;
						verticesY[v] -= ModelData2.sumY;
						verticesZ[v] -= ModelData2.sumZ;
						// Same angle indexing as transformGroupDispatch, 0 to 2040 in steps of 8,
						// read from TriangleRasterizer's tables, which are the arrays sinTable and
						// cosTable point to.
						int pitch = (dx & 0xff) * 8;
						int yaw = (dy & 0xff) * 8;
						int roll = (dz & 0xff) * 8;
						int s;
						int c;
						if (roll != 0) {
							s = TriangleRasterizer.sinTable[roll];
							c = TriangleRasterizer.cosTable[roll];
							int ty = (int) verticesY[v];
							int tx = (int) verticesX[v];
							verticesY[v] = (ty * c - tx * s) >> 16;
							verticesX[v] = (ty * s + tx * c) >> 16;
						}
						if (pitch != 0) {
							s = TriangleRasterizer.sinTable[pitch];
							c = TriangleRasterizer.cosTable[pitch];
							int ty = (int) verticesY[v];
							int tz = (int) verticesZ[v];
							verticesZ[v] = (ty * s + tz * c) >> 16;
							verticesY[v] = (ty * c - tz * s) >> 16;
						}
						if (yaw != 0) {
							s = TriangleRasterizer.sinTable[yaw];
							c = TriangleRasterizer.cosTable[yaw];
							int tz = (int) verticesZ[v];
							int tx = (int) verticesX[v];
							verticesZ[v] = (tz * c - tx * s) >> 16;
							verticesX[v] = (tz * s + tx * c) >> 16;
						}
						verticesX[v] += ModelData2.sumX;
						verticesY[v] += ModelData2.sumY;
						verticesZ[v] += ModelData2.sumZ;
					}
				}
			}
		} else if (type == 3) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < vertexGroups.length) {
					int[] verts = vertexGroups[g];
					for (int j = 0; j < verts.length; j++) {
						int v = verts[j];
						verticesX[v] -= ModelData2.sumX;
						verticesY[v] -= ModelData2.sumY;
						verticesZ[v] -= ModelData2.sumZ;
						verticesX[v] = (int) verticesX[v] * dx / 128;
						verticesY[v] = (int) verticesY[v] * dy / 128;
						verticesZ[v] = (int) verticesZ[v] * dz / 128;
						verticesX[v] += ModelData2.sumX;
						verticesY[v] += ModelData2.sumY;
						verticesZ[v] += ModelData2.sumZ;
					}
				}
			}
		} else if (type == 5 && faceGroups != null && faceTransparencies != null) {
			for (int i = 0; i < groups.length; i++) {
				int g = groups[i];
				if (g < faceGroups.length) {
					int[] faces = faceGroups[g];
					for (int j = 0; j < faces.length; j++) {
						int face = faces[j];
						int alpha = (faceTransparencies[face] & 255) + dx * 8;
						if (alpha < 0) {
							alpha = 0;
						} else if (alpha > 255) {
							alpha = 255;
						}
						faceTransparencies[face] = (byte) alpha;
					}
				}
			}
		}
	}
	
	/**
	 * Turns through rotateQuarterCcw and returns this.
	 */
	@ObfuscatedName("uh")
	@ObfuscatedSignature(signature = "()Lhr;")
	public ModelData2 rotateY270InPlace() {
		rotateQuarterCcw();
		return this;
	}
	
	@ObfuscatedName("yh")
	@ObfuscatedSignature(signature = "(Lhr;III)V")
	public static void scaleModel(ModelData2 c, int sx, int sy, int sz) {
		if (c == null) {
			c.scaleInPlace(sx, sx, sx);
			return;
		}
		// Scales each axis of c by its factor over 128 in float, then clears c's cached bounds.
		for (int v = 0; v < c.verticesCount; v++) {
			c.verticesX[v] = sx * c.verticesX[v] / 128.0F;
			c.verticesY[v] = sy * c.verticesY[v] / 128.0F;
			c.verticesZ[v] = sz * c.verticesZ[v] / 128.0F;
		}
		c.invalidate();
	}
	
	@ObfuscatedName("zd")
	@ObfuscatedSignature(signature = "(Lhr;Z)Lhr;")
	public static ModelData2 copyOrShareStatic(ModelData2 c, boolean undoTransparent) {
		if (c == null) {
			return c.copyBufferedB(undoTransparent);
		}
		// Copies c into sharedCopyB through copyCore, first growing sharedBytesA when the faces
		// need their own alpha copy.
		if (!undoTransparent) {
			if (ModelData2.sharedBytesA.length < c.texCount) {
				ModelData2.sharedBytesA = new byte[c.texCount + 100];
			}
		}
		return c.copyCore(undoTransparent, ModelData2.sharedCopyB, ModelData2.sharedBytesA);
	}
	
	@ObfuscatedName("bd")
	@ObfuscatedSignature(signature = "(Lhr;I)V")
	public static void rotateYByAngle(ModelData2 c, int rot) {
		if (c == null) {
			c.computeProjectedBounds(rot);
		}
		// Rotates every vertex in the Y–Z plane by the table angle rot, truncating coordinates to
		// int; X is unchanged and cached bounds are cleared.
		int sin = ModelData2.sinTable[rot];
		int cos = ModelData2.cosTable[rot];
		for (int v = 0; v < c.verticesCount; v++) {
			float y = c.verticesY[v];
			float z = c.verticesZ[v];
			c.verticesZ[v] = (int) y * sin + (int) z * cos >> 16;
			c.verticesY[v] = (int) y * cos - (int) z * sin >> 16;
		}
		c.resetCache();
	}
	
	/**
	 * Prepares c for appending other: each optional per-face array other has and c lacks is
	 * created at c's face capacity with a neutral fill (priority defaultPriority, alpha 0, texture
	 * -1, texture face -1), so c's existing faces keep their look. A priority array is also made
	 * when the default priorities differ. Example: c default 5, other default 7, neither with an
	 * array: c gets one filled with 5, and append writes 7 for other's faces.
	 */
	@ObfuscatedName("hn")
	@ObfuscatedSignature(signature = "(Lhr;Lhr;)V")
	public static void ensureFaceArrays(ModelData2 c, ModelData2 other) {
		int length;
		if (c == null) {
			c.appendWithTextures(c);
			return;
		}
		length = c.faceIndices1.length;
		if (c.faceRenderPriorities == null && (other.faceRenderPriorities != null || c.defaultPriority != other.defaultPriority)) {
			c.faceRenderPriorities = new byte[length];
			Arrays.fill(c.faceRenderPriorities, c.defaultPriority);
		}
		if (c.faceTransparencies == null && other.faceTransparencies != null) {
			c.faceTransparencies = new byte[length];
			Arrays.fill(c.faceTransparencies, (byte) 0);
		}
		if (c.faceTextures == null && other.faceTextures != null) {
			c.faceTextures = new short[length];
			Arrays.fill(c.faceTextures, (short) -1);
		}
		if (c.textureFaces == null && other.textureFaces != null) {
			c.textureFaces = new byte[length];
			Arrays.fill(c.textureFaces, (byte) -1);
		}
	}
	
	@ObfuscatedName("ku")
	@ObfuscatedSignature(signature = "(Lhr;Lhp;I[IZ)V")
	public static void animateFromFrames(ModelData2 c, FrameSet fs, int frameIndex, int[] mask, boolean backface) {
		if (c == null) {
			c.animateWithMask(fs, frameIndex, mask, backface);
		}
		// Same mask walk as animateWithMask, except that both branches go through transformGroup
		// and both pivots are zeroed before the walk.
		if (mask == null) {
			c.animateFrame(fs, frameIndex);
			return;
		}
		Frame anim = fs.frames[frameIndex];
		ModelHeader mh = anim.header;
		int maskValue = mask[0];
		ModelData2.sumX = 0;
		ModelData2.sumY = 0;
		ModelData2.sumZ = 0;
		resetCentroid(-1);
		for (int m = 1, i = 0; i < anim.count; i++) {
			int n = anim.indices[i];
			while (n > maskValue) {
				maskValue = mask[m++];
			}
			if (backface) {
				if (n == maskValue || mh.types[n] == 0) {
					c.transformGroup(mh.types[n], mh.groups[n], anim.translateX[i], anim.translateY[i], anim.translateZ[i]);
				}
			} else if (n != maskValue || mh.types[n] == 0) {
				c.transformGroup(mh.types[n], mh.groups[n], anim.translateX[i], anim.translateY[i], anim.translateZ[i]);
			}
		}
	}
	
	/**
	 * Zeroes the float pivot used by transformGroupFloat.
	 */
	@ObfuscatedName("mq")
	@ObfuscatedSignature(garbageValue = "-1", signature = "(I)V")
	public static void resetCentroid(int i) {
		ModelData2.avgZ = 0.0F;
		ModelData2.avgY = 0.0F;
		ModelData2.avgX = 0.0F;
	}
	
	/**
	 * Applies m to vertex i with Y and Z negated before the multiply and the resulting Y and Z
	 * negated after, so the matrix works with those two axes flipped relative to the model; the
	 * translation terms enter with weight 1.
	 */
	@ObfuscatedName("nt")
	@ObfuscatedSignature(signature = "(Lhr;ILqy;)V")
	public static void transformVertex(ModelData2 c, int i, Mat4 m) {
		if (c == null) {
			c.transformVertexMatrix(i, m);
			return;
		}
		float vertexX = c.verticesX[i];
		float vertexY = -c.verticesY[i];
		float vertexZ = -c.verticesZ[i];
		c.verticesX[i] = m.m0 * vertexX + m.m4 * vertexY + m.m8 * vertexZ + m.m12 * 1.0F;
		c.verticesY[i] = -(m.m1 * vertexX + m.m5 * vertexY + m.m9 * vertexZ + m.m13 * 1.0F);
		c.verticesZ[i] = -(m.m2 * vertexX + m.m6 * vertexY + m.m10 * vertexZ + m.m14 * 1.0F);
	}
	
	/**
	 * Sphere bounds about the origin: xyzMag and radius become the ceiling of the largest vertex
	 * length and diameter twice that. Example: a farthest vertex (3, 4, 12) gives 13 and 26.
	 * boundsState 2 makes later calls return at once.
	 */
	@ObfuscatedName("ro")
	@ObfuscatedSignature(signature = "(Lhr;)V")
	public static void computeBounds(ModelData2 c) {
		if (c == null) {
			c.computeBoundsSimple();
		} else {
			if (c.boundsState == 2) {
				return;
			}
			c.boundsState = 2;
			float maxSq = 0.0F;
			for (int i = 0; i < c.verticesCount; i++) {
				float x = c.verticesX[i];
				float y = c.verticesY[i];
				float z = c.verticesZ[i];
				float sq = x * x + z * z + y * y;
				if (sq > maxSq) {
					maxSq = sq;
				}
			}
			c.xyzMag = (int) Math.ceil(Math.sqrt(maxSq));
			c.radius = c.xyzMag;
			c.diameter = c.xyzMag + c.xyzMag;
		}
	}
}
