/*
 * Exercises ModelData2 in four ways: appending two models into a larger one, moving vertex groups
 * with transformGroupDispatch, computing and caching cylinder bounds, and drawing a decoded, lit
 * box with renderSelf. Models come from the model helper, which fills only vertex positions and
 * the count, or from box, which encodes a mesh into a Buffer3 and passes it through
 * MutableModelData.decode and buildLightModel. The render check binds the static Rasterizer2D
 * target to a small raster and rebinds the saved target in a finally block.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class ModelData2Test {

	private static ModelData2 model(float[][] vertices) {
		ModelData2 m = new ModelData2(vertices.length, 1, 0, (byte) 0);
		m.verticesCount = vertices.length;
		for (int i = 0; i < vertices.length; i++) {
			m.verticesX[i] = vertices[i][0];
			m.verticesY[i] = vertices[i][1];
			m.verticesZ[i] = vertices[i][2];
		}
		return m;
	}

	private static void assertVertex(ModelData2 m, int v, float x, float y, float z) {
		assertEquals("x" + v, x, m.verticesX[v], 0F);
		assertEquals("y" + v, y, m.verticesY[v], 0F);
		assertEquals("z" + v, z, m.verticesZ[v], 0F);
	}

	@Test
	public void appendPutsTheOtherModelsFacesAndTextureTrianglesAfterThisModelsParts() {
		ModelData2 first = model(new float[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}});
		first.texCount = 1;
		first.faceIndices1[0] = 0;
		first.faceIndices2[0] = 1;
		first.faceIndices3[0] = 2;
		ModelData2 second = new ModelData2(3, 1, 1, (byte) 4);
		second.verticesCount = 3;
		second.texCount = 1;
		second.faceCount = 1;
		second.verticesY[1] = 50;
		second.faceIndices1[0] = 2;
		second.faceIndices2[0] = 1;
		second.faceColors1[0] = 77;
		second.texIndices1[0] = 1;
		second.textureFaces = new byte[] {0};

		ModelData2 merged = new ModelData2(6, 2, 1, (byte) 0);
		merged.append(first);
		merged.append(second);
		assertEquals(6, merged.verticesCount);
		assertEquals(2, merged.texCount);
		assertEquals(1, merged.faceCount);
		assertVertex(merged, 2, 7, 8, 9);
		assertVertex(merged, 4, 0, 50, 0);
		// Face corners 2 and 1 of second are shifted by the three vertices appended ahead of them
		// from first, giving 5 and 4.
		assertEquals(5, merged.faceIndices1[1]);
		assertEquals(4, merged.faceIndices2[1]);
		assertEquals(77, merged.faceColors1[1]);
		assertEquals(4, merged.texIndices1[0]);
		// first sets no textureFaces, so its face reads -1 in the merged array while second's 0 is
		// kept.
		assertArrayEquals(new byte[] {-1, 0}, merged.textureFaces);
		assertArrayEquals(new byte[] {0, 4}, merged.faceRenderPriorities);
	}

	@Test
	public void animationOpsMoveOnlyTheirGroupsAboutTheOrigin() {
		ModelData2 m = model(new float[][] {{10, 0, 0}, {20, 0, 10}, {100, 100, 100}});
		m.vertexGroups = new int[][] {{0, 1}, {2}};
		int[] first = {0, 5}; // group 5 does not exist and is skipped

		m.transformGroupDispatch(0, first, 0, 0, 0); // origin: centre of group 0
		m.transformGroupDispatch(3, first, 256, 128, 128); // double x about it
		// Traced: the mean of group 0 is (15, 0, 5), and doubling the x offsets gives 15 + (10 -
		// 15) * 2 = 5 and 15 + (20 - 15) * 2 = 25, while z stays 10 because 128 leaves an axis as
		// it was.
		assertVertex(m, 0, 5, 0, 0);
		assertVertex(m, 1, 25, 0, 10);

		m.transformGroupDispatch(0, first, 0, 0, 0);
		// Quarter turn about y, in fixed point: sin is 65535/65536, so offsets (-10, -5) and (10, 5)
		// from the origin (15, 5) turn to (-5, 9) and (4, -10).
		m.transformGroupDispatch(2, first, 0, 64, 0);
		assertVertex(m, 0, 10, 0, 14);
		assertVertex(m, 1, 19, 0, -5);

		m.transformGroupDispatch(1, first, 1, -2, 3);
		assertVertex(m, 0, 11, -2, 17);
		assertVertex(m, 2, 100, 100, 100);

		m.transformGroupDispatch(0, new int[] {9}, 4, 5, 6); // no vertices: origin is the offset
		assertEquals(4, ModelData2.sumX);
		assertEquals(6, ModelData2.sumZ);
	}

	@Test
	public void cylinderBoundsReachTopAndBottomRims() {
		ModelData2 m = model(new float[][] {{30, -40, 0}, {0, 0, -18}});
		// Traced: the widest horizontal distance is vertex 0's sqrt(30*30 + 0*0) = 30, the top
		// sits 40 above y 0 and the lowest y is 0, so the radius reaches the top rim at sqrt(30*30
		// + 40*40) = 50 and the diameter adds the bottom rim's 30.
		m.computeCylinderBounds();
		assertEquals(30, m.xyzMag);
		assertEquals(40, m.radiusStore);
		assertEquals(0, m.bottomY);
		assertEquals(50, m.radius);
		assertEquals(80, m.diameter);

		m.verticesY[1] = 40;
		m.computeCylinderBounds(); // still current: not recomputed
		assertEquals(80, m.diameter);
		m.resetCache();
		m.computeCylinderBounds();
		// With the lowest point now at y 40 the bottom rim is also sqrt(30*30 + 40*40) = 50, so 50
		// + 50 = 100.
		assertEquals(100, m.diameter);
	}

	/** A lit box (as the plain cache's models are): 8 corners about the origin, 12 faces in one colour. */
	private static ModelData2 box(int half) {
		Buffer3 out = new Buffer3(200);
		out.writeShort(8, 0);
		out.writeShort(12, 0);
		out.writeByte(0, (byte) 0);
		out.writeByte(0, (byte) 0);
		out.writeByte(0, (byte) 0);
		for (int v = 0; v < 8; v++) {
			// Bits 0, 1 and 2 of v pick the sign of x, y and z, so corner 0 is (-half, -half,
			// -half) and corner 7 is (half, half, half).
			out.writeShort((v & 1) == 0 ? -half : half, 0);
			out.writeShort((v & 2) == 0 ? -half : half, 0);
			out.writeShort((v & 4) == 0 ? -half : half, 0);
		}
		int[][] faces = {{0, 2, 3}, {0, 3, 1}, {4, 5, 7}, {4, 7, 6}, {0, 1, 5}, {0, 5, 4}, {2, 6, 7}, {2, 7, 3}, {0, 4, 6}, {0, 6, 2}, {1, 3, 7}, {1, 7, 5}};
		for (int[] face : faces) {
			for (int corner : face) {
				out.writeShort(corner, 0);
			}
			out.writeShort(22 << 10 | 5 << 7 | 60, 0);
		}
		return MutableModelData.buildLightModel(MutableModelData.decode(java.util.Arrays.copyOf(out.array, out.offset)), 64, 768, -50, -10, -50);
	}

	@Test
	public void renderSelfDrawsAModelOnItsSideOfTheViewAndNotBeyondTheViewDistance() {
		// The rasterizer target is static and shared, so it is saved here and rebound in the
		// finally block even when an assertion fails.
		int[] pixels = Rasterizer2D.pixels;
		int width = Rasterizer2D.width;
		int height = Rasterizer2D.height;
		float[] depth = Rasterizer2D.depthBuffer;
		try {
			int[] lit = new int[3];
			int[] distances = {1000, 1000, 6000};
			int[] xs = {-300, 300, 300};
			for (int i = 0; i < 3; i++) {
				int[] raster = new int[200 * 100];
				Rasterizer2D.bind(raster, 200, 100, null);
				TriangleRasterizer.resetRasterizer();
				TriangleRasterizer.setScale(100);
				AbstractRasterizer.setCycleFromTicks(25);
				// Level camera at the origin looking north: the box at x, distance ahead.
				box(40).renderSelf(0, 0, 0, xs[i], 0, distances[i], 0, 0, 0, 0L, 0, 0, false);
				for (int p = 0; p < raster.length; p++) {
					if (raster[p] != 0) {
						// A column p % 200 below 100 sets bit 1 for the left half, any other sets
						// bit 2 for the right half, so 3 would mean both halves were drawn.
						lit[i] |= p % 200 < 100 ? 1 : 2;
					}
				}
			}
			// Left of centre, right of centre, and past the far plane (25 tiles of 210) not at all.
			assertArrayEquals(new int[] {1, 2, 0}, lit);
		} finally {
			Rasterizer2D.bind(pixels, width, height, depth);
		}
	}
}
