package osrs;

import net.runelite.api.Point;

/**
 * The 3D view, drawn in software each game frame before the interfaces, into the viewport
 * component (content type 1337): the camera looks at the local player from behind and above, the
 * ground of the map's plane is filled tile by tile in its paint's colour at its corners' heights
 * (shaded by its slope), the scene's locations draw as their models (ModelData2.renderSelf),
 * farthest first, and the actors and ground items stand on it as their models (ActorRenderer).
 * Points are projected as
 * net.runelite.api.Perspective projects them (the client's camera getters, scale and viewport),
 * so the app's overlays land on what is drawn here.
 */
public class SceneRenderer {


	/** The camera's pitch on entering the game (2048 units to a turn). */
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
		// At the client's yaw and pitch targets; while the server holds the camera, from where
		// CameraControl has put it.
		if (!CameraControl.serverCamera) {
			aim(local.x, local.y, groundAt(heights, local.x, local.y), client.cameraYawTarget & 2047, client.cameraPitchTarget);
		}

		int[] clip = new int[4];
		Rasterizer2D.getClip(clip);
		Rasterizer2D.intersectClip(client.viewX, client.viewY, client.viewX + client.viewWidth, client.viewY + client.viewHeight);
		// The 3D rasteriser clips to the viewport and projects about its centre, at the client's scale.
		TriangleRasterizer.resetRasterizer();
		TriangleRasterizer.setScale(instance.getScale());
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
					int rgb = shade(paint.rgb, heights[x][y] - heights[x + 1][y + 1]);
					TriangleRasterizer.drawShadedTriangle(xs[sw], ys[sw], xs[se], ys[se], xs[ne], ys[ne], 0.0F, 0.0F, 0.0F, rgb);
					TriangleRasterizer.drawShadedTriangle(xs[sw], ys[sw], xs[ne], ys[ne], xs[nw], ys[nw], 0.0F, 0.0F, 0.0F, rgb);
				}
			}
		}
		drawLocations(instance, scene, world.plane, null);
		for (int i = 0; i < world.worldEntityCount; ++i) {
			PathedEntity entity = world.worldEntities[world.worldEntityIndices[i]];
			if (entity != null) {
				drawLocations(instance, entity.movement.scene, entity.movement.plane, entity);
			}
		}
		ActorRenderer.draw(instance, world, heights);
		Rasterizer2D.setClip(clip);
	}

	/** The colour lit by a slope: rising to the north-east (heights grow downwards) lighter. */
	static int shade(int rgb, int slope) {
		int light = Math.max(160, Math.min(352, 256 + slope));
		int r = Math.min(255, (rgb >> 16 & 255) * light >> 8);
		int g = Math.min(255, (rgb >> 8 & 255) * light >> 8);
		int b = Math.min(255, (rgb & 255) * light >> 8);
		return r << 16 | g << 8 | b;
	}

	/**
	 * The plane's locations (walls, wall decorations, ground decorations and game objects, each
	 * once) drawn as their models with renderSelf, the farthest from the camera first, as far as
	 * the view distance; a world entity's (entity not null) at its position, turned by its yaw.
	 */
	static void drawLocations(client instance, Scene2 scene, int plane, PathedEntity entity) {
		AbstractRasterizer.setCycleFromTicks(SceneOptions.viewDistance);
		java.util.List<long[]> drawn = new java.util.ArrayList<>();
		java.util.List<Renderable2> renderables = new java.util.ArrayList<>();
		for (int x = 0; x < scene.maxX; ++x) {
			for (int y = 0; y < scene.maxY; ++y) {
				int location = scene.pack(plane, x, y);
				WallObject2 wall = scene.wallObjects[location];
				if (wall != null) {
					add(drawn, renderables, wall.renderable1, wall.x, wall.y, wall.z, wall.hash);
					add(drawn, renderables, wall.renderable2, wall.x, wall.y, wall.z, wall.hash);
				}
				DecorativeSceneObject decoration = scene.decorativeObjects[location];
				if (decoration != null) {
					int dx = decoration.getX() + decoration.getXOffset();
					int dy = decoration.getY() + decoration.getYOffset();
					add(drawn, renderables, decoration.getRawRenderable(), dx, dy, decoration.getZ(), decoration.getHash());
					add(drawn, renderables, decoration.getRawRenderable2(), dx, dy, decoration.getZ(), decoration.getHash());
				}
				GroundObject2 ground = scene.groundObjects[location];
				if (ground != null) {
					add(drawn, renderables, ground.renderable, ground.x, ground.y, ground.z, ground.hash);
				}
				for (int slot = 0; slot < Scene2.OBJECTS_PER_TILE; ++slot) {
					CacheIndex2 object = scene.gameObjects[location * Scene2.OBJECTS_PER_TILE + slot];
					if (object != null && object.startX == x && object.startY == y) {
						add(drawn, renderables, object.renderable, object.x, object.y, object.z, object.hash);
					}
				}
			}
		}
		for (long[] at : entity == null ? new java.util.ArrayList<long[]>() : drawn) {
			int[] top = WorldEntities.toTopLevel(entity, (int) at[0], (int) at[1]);
			at[0] = top[0];
			at[1] = top[1];
		}
		int cameraX = instance.getCameraX();
		int cameraY = instance.getCameraY();
		Integer[] order = new Integer[drawn.size()];
		for (int i = 0; i < order.length; ++i) {
			order[i] = i;
		}
		java.util.Arrays.sort(order, (a, b) -> Long.compare(distance(drawn.get(b), cameraX, cameraY), distance(drawn.get(a), cameraX, cameraY)));
		int pitch = instance.getCameraPitch() & 2047;
		int yaw = instance.getCameraYaw() & 2047;
		for (int i : order) {
			long[] at = drawn.get(i);
			renderables.get(i).renderSelf(entity == null ? 0 : entity.yaw, pitch, yaw, (int) at[0], (int) at[2], (int) at[1], cameraX, instance.getCameraZ(), cameraY, at[3], 0, 0, false);
		}
	}

	static void add(java.util.List<long[]> drawn, java.util.List<Renderable2> renderables, Renderable2 renderable, int x, int y, int z, long tag) {
		if (renderable != null) {
			drawn.add(new long[] {x, y, z, tag});
			renderables.add(renderable);
		}
	}

	static long distance(long[] at, int cameraX, int cameraY) {
		return (at[0] - cameraX) * (at[0] - cameraX) + (at[1] - cameraY) * (at[1] - cameraY);
	}

	/** The height of the tile under local (x, y); 0 off the map. */
	static int groundAt(int[][] heights, int x, int y) {
		return x < 0 || y < 0 || x >> 7 >= heights.length || y >> 7 >= heights[0].length ? 0 : heights[x >> 7][y >> 7];
	}

	/**
	 * Puts the camera distance from the point (local x, y at height z), turned by yaw, looking
	 * down at it by pitch.
	 */
	static void aim(int x, int y, int z, int yaw, int pitch) {
		int reach = distance * TriangleRasterizer.cosTable[pitch] >> 16;
		int rise = distance * TriangleRasterizer.sinTable[pitch] >> 16;
		CameraMover.moveTo(x + (reach * TriangleRasterizer.sinTable[yaw] >> 16), z - rise, y - (reach * TriangleRasterizer.cosTable[yaw] >> 16), 0);
		ResourceLoader2.setOrientation(pitch, yaw, 0);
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
