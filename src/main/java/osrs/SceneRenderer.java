package osrs;

import net.runelite.api.Point;

/**
 * The 3D view, drawn in software each game frame before the interfaces, into the viewport
 * component (content type 1337): the camera looks at the local player from behind and above, the
 * ground of the map's plane is filled tile by tile in its paint's colour, and the actors and
 * ground items stand on it as their models (ActorRenderer). Points are projected as
 * net.runelite.api.Perspective projects them (the client's camera getters, scale and viewport),
 * so the app's overlays land on what is drawn here.
 */
public class SceneRenderer {

	/** The colour of the ground. */
	public static final int GROUND = 0x4a7a2c;

	/** The camera's pitch (2048 units to a turn). */
	static final int PITCH = 300;

	/**
	 * The camera's distance from the player, in local units: each wheel notch towards the user
	 * (the app's pinch in) takes it 64 farther, within 600 to 3000.
	 */
	static int distance = 1500;

	/** Points nearer the camera than this are not drawn, as Perspective does not project them. */
	static final int NEAR = 50;

	/** The last projected point: canvas x and y, and its depth. */
	static int screenX;
	static int screenY;
	static int depth;

	/** The flat map square: every tile of the world view's plane gets a paint of the ground colour. */
	static void flatGround(WorldViewImpl world) {
		Scene2 scene = world.scene;
		SceneTilePaint2 paint = new SceneTilePaint2(GROUND);
		for (int x = 0; x < scene.maxX; ++x) {
			for (int y = 0; y < scene.maxY; ++y) {
				scene.sceneTilePaints[scene.pack(world.plane, x, y)] = paint;
			}
		}
	}

	/** Draws the view when the interfaces hold a viewport and the player is in the world. */
	static void draw(client instance) {
		Widget2 viewport = client.viewport = client.findContent(instance.getWidgetRoots(), 1337, 0);
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		PlayerActor local = instance.getLocalActor();
		if (viewport == null || world == null || local == null) {
			return;
		}
		Point corner = viewport.getCanvasLocation();
		PiecewiseCurve.setViewport(corner.getX(), corner.getY(), viewport.width, viewport.height, false, (byte) 0);
		int[][] heights = world.tileHeights[world.plane];
		distance = Math.max(600, Math.min(3000, distance + client.mouseWheelRotation * 64));
		aim(local.x, local.y, groundAt(heights, local.x, local.y), client.cameraYawTarget & 2047);

		int[] clip = new int[4];
		Rasterizer2D.getClip(clip);
		Rasterizer2D.intersectClip(client.viewX, client.viewY, client.viewX + client.viewWidth, client.viewY + client.viewHeight);
		Scene2 scene = world.scene;
		int size = scene.maxX + 1;
		int[] xs = new int[size * size];
		int[] ys = new int[size * size];
		boolean[] shown = new boolean[size * size];
		for (int x = 0; x < size; ++x) {
			for (int y = 0; y < size; ++y) {
				shown[x * size + y] = project(instance, x << 7, y << 7, heights[x][y]);
				xs[x * size + y] = screenX;
				ys[x * size + y] = screenY;
			}
		}
		for (int x = 0; x < scene.maxX; ++x) {
			for (int y = 0; y < scene.maxY; ++y) {
				SceneTilePaint2 paint = scene.sceneTilePaints[scene.pack(world.plane, x, y)];
				int sw = x * size + y;
				int nw = sw + 1;
				int se = sw + size;
				int ne = se + 1;
				if (paint != null && shown[sw] && shown[nw] && shown[se] && shown[ne]) {
					// The ground lies under everything: drawn without depth, so anything on it shows.
					TriangleRasterizer.drawShadedTriangle(xs[sw], ys[sw], xs[se], ys[se], xs[ne], ys[ne], 0.0F, 0.0F, 0.0F, paint.rgb);
					TriangleRasterizer.drawShadedTriangle(xs[sw], ys[sw], xs[ne], ys[ne], xs[nw], ys[nw], 0.0F, 0.0F, 0.0F, paint.rgb);
				}
			}
		}
		ActorRenderer.draw(instance, world, heights);
		Rasterizer2D.setClip(clip);
	}

	/** The height of the tile under local (x, y); 0 off the map. */
	static int groundAt(int[][] heights, int x, int y) {
		return x < 0 || y < 0 || x >> 7 >= heights.length || y >> 7 >= heights[0].length ? 0 : heights[x >> 7][y >> 7];
	}

	/**
	 * Puts the camera distance from the point (local x, y at height z), turned by yaw, looking
	 * down at it by PITCH.
	 */
	static void aim(int x, int y, int z, int yaw) {
		int reach = distance * TriangleRasterizer.cosTable[PITCH] >> 16;
		int rise = distance * TriangleRasterizer.sinTable[PITCH] >> 16;
		CameraMover.moveTo(x + (reach * TriangleRasterizer.sinTable[yaw] >> 16), z - rise, y - (reach * TriangleRasterizer.cosTable[yaw] >> 16), 0);
		ResourceLoader2.setOrientation(PITCH, yaw, 0);
	}

	/**
	 * Projects local (x, y) at height z (heights grow downwards) onto the canvas into screenX,
	 * screenY and depth, as Perspective does; false when the point is nearer than NEAR.
	 */
	static boolean project(client instance, int x, int y, int z) {
		x -= instance.getCameraX();
		y -= instance.getCameraY();
		z -= instance.getCameraZ();
		int yaw = instance.getCameraYaw() & 2047;
		int pitch = instance.getCameraPitch() & 2047;
		int side = Projection.projectX(x, y, TriangleRasterizer.cosTable[yaw], TriangleRasterizer.sinTable[yaw], 0);
		int forward = Projection.projectY(x, y, TriangleRasterizer.cosTable[yaw], TriangleRasterizer.sinTable[yaw], (byte) 0);
		int down = Projection.projectY(forward, z, TriangleRasterizer.cosTable[pitch], TriangleRasterizer.sinTable[pitch], (byte) 0);
		depth = Projection.projectX(forward, z, TriangleRasterizer.cosTable[pitch], TriangleRasterizer.sinTable[pitch], 0);
		if (depth < NEAR) {
			return false;
		}
		int scale = instance.getScale();
		screenX = instance.getViewportWidth() / 2 + side * scale / depth + instance.getViewportXOffset();
		screenY = instance.getViewportHeight() / 2 + down * scale / depth + instance.getViewportYOffset();
		return true;
	}
}
