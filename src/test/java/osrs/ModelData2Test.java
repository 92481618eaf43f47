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
	public void animationOpsMoveOnlyTheirGroupsAboutTheOrigin() {
		ModelData2 m = model(new float[][] {{10, 0, 0}, {20, 0, 10}, {100, 100, 100}});
		m.vertexGroups = new int[][] {{0, 1}, {2}};
		int[] first = {0, 5}; // group 5 does not exist and is skipped

		m.transformGroupDispatch(0, first, 0, 0, 0); // origin: centre of group 0
		m.transformGroupDispatch(3, first, 256, 128, 128); // double x about it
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
		assertEquals(100, m.diameter);
	}
}
