package osrs;

import java.util.Arrays;

import net.runelite.api.Scene;
import net.runelite.api.Tile;

/**
 * The loaded scene of one world view: the objects on each tile, kept in flat arrays indexed by a
 * packed location (plane << planeShift | x << xShift | y), plus the tile heights, settings and
 * overlays. Array coordinates are scene coordinates plus the margin (baseOffset, which
 * tileOffset, originOffset and offset repeat for their callers); the margin is 0, since the
 * height map shared with the world view has none.
 */
public class Scene2 implements Scene {
	/** Game objects a tile can hold at once. */
	static final int OBJECTS_PER_TILE = 5;

	/** Id of the world view that owns the scene; -1 for the top level. */
	public final int worldId;
	public final int planes;
	/** Scene size in tiles. */
	public final int maxX;
	public final int maxY;
	public final int baseOffset;
	public final int tileOffset;
	public final int originOffset;
	public final int offset;
	public final int planeShift;
	public final int xShift;
	public final int xMask;
	public final int yMask;

	public final int[][][] tileHeights;
	public final CollisionData2 collisionData;
	public WorldViewImpl worldView;
	/** Plane the owning view is on. */
	public int currentPlane;
	public int roofRemovalMode;
	/** Per-tile settings and overlay ids, indexed [plane][x][y] in array coordinates. */
	public final byte[][][] extendedTileSettings;
	public final short[][][] overlayIds;
	/** True once load() has run; modelId is the id the renderer gave the uploaded scene, or -1. */
	public boolean ready;
	public int modelId = -1;

	public final SceneTile2[][][] tiles;
	/** OBJECTS_PER_TILE slots per tile. */
	public final CacheIndex2[] gameObjects;
	public final WallObject2[] wallObjects;
	public final DecorativeSceneObject[] decorativeObjects;
	public final GroundObject2[] groundObjects;
	public final SceneObjectLayer[] itemLayers;
	public final SceneTilePaint2[] sceneTilePaints;
	public final SceneTileModel2[] sceneTileModels;
	/** Ambient strength of the wall on each tile: how far decorations stand out from it. */
	public final int[] tileData;
	/** Bit 2048: the tile holds a ground object; bits 0-4: game objects held. */
	public final int[] tileFlags;
	public final int[] tileAttributes;
	public final byte[] renderLevels;

	/** Tile picked by the last walk click, in scene coordinates, or -1. */
	public int selectedTileX = -1;
	public int selectedTileY = -1;
	/** Whether the picked tile is still to be walked to. */
	public boolean selectionPending;
	/** Bounds of the tiles drawn, in scene coordinates: [min, max). */
	public int minTileX;
	public int minTileY;
	public int maxTileX;
	public int maxTileY;

	public Scene2(int worldId, int planes, int sizeX, int sizeY, int plane, CollisionData2 collisionData, int[][][] tileHeights) {
		this.worldId = worldId;
		this.planes = planes;
		this.maxX = sizeX;
		this.maxY = sizeY;
		this.baseOffset = 0;
		this.tileOffset = 0;
		this.originOffset = 0;
		this.offset = 0;
		this.currentPlane = plane;
		this.collisionData = collisionData;
		this.tileHeights = tileHeights;
		int xBits = bitsFor(sizeX);
		int yBits = bitsFor(sizeY);
		this.xShift = yBits;
		this.planeShift = xBits + yBits;
		this.xMask = (1 << xBits) - 1;
		this.yMask = (1 << yBits) - 1;
		int count = planes << this.planeShift;
		this.gameObjects = new CacheIndex2[count * OBJECTS_PER_TILE];
		this.wallObjects = new WallObject2[count];
		this.decorativeObjects = new DecorativeSceneObject[count];
		this.groundObjects = new GroundObject2[count];
		this.itemLayers = new SceneObjectLayer[count];
		this.sceneTilePaints = new SceneTilePaint2[count];
		this.sceneTileModels = new SceneTileModel2[count];
		this.tileData = new int[count];
		this.tileFlags = new int[count];
		this.tileAttributes = new int[count];
		this.renderLevels = new byte[count];
		this.extendedTileSettings = new byte[planes][sizeX][sizeY];
		this.overlayIds = new short[planes][sizeX][sizeY];
		this.tiles = new SceneTile2[planes][sizeX][sizeY];
		for (int z = 0; z < planes; ++z) {
			for (int x = 0; x < sizeX; ++x) {
				for (int y = 0; y < sizeY; ++y) {
					this.tiles[z][x][y] = new SceneTile2(this, this.pack(z, x, y));
					this.renderLevels[this.pack(z, x, y)] = (byte) z;
				}
			}
		}
		this.maxTileX = sizeX;
		this.maxTileY = sizeY;
	}

	/** Bits needed to hold 0 to size - 1. */
	static int bitsFor(int size) {
		int bits = 1;
		while ((1 << bits) < size) {
			++bits;
		}
		return bits;
	}

	/** Packed location of a tile, from array coordinates. */
	public int pack(int plane, int x, int y) {
		return plane << this.planeShift | x << this.xShift | y;
	}

	boolean inScene(int plane, int x, int y) {
		return plane >= 0 && plane < this.planes && x >= 0 && y >= 0 && x < this.maxX && y < this.maxY;
	}

	/** Packed location of a tile from scene coordinates, or -1 outside the scene. */
	int locate(int plane, int x, int y) {
		return this.inScene(plane, x, y) ? this.pack(plane, x + this.baseOffset, y + this.baseOffset) : -1;
	}

	public SceneTile2[][][] getSceneTiles() {
		return this.tiles;
	}

	public int getTileAttribute(int packedLocation) {
		return this.tileAttributes[packedLocation];
	}

	public int getRenderLevel(int packedLocation) {
		return this.renderLevels[packedLocation];
	}

	/** Removes every object and resets the settings and the selection; the tiles stay. */
	public void clear() {
		Arrays.fill(this.gameObjects, null);
		Arrays.fill(this.wallObjects, null);
		Arrays.fill(this.decorativeObjects, null);
		Arrays.fill(this.groundObjects, null);
		Arrays.fill(this.itemLayers, null);
		Arrays.fill(this.sceneTilePaints, null);
		Arrays.fill(this.sceneTileModels, null);
		Arrays.fill(this.tileData, 0);
		Arrays.fill(this.tileFlags, 0);
		Arrays.fill(this.tileAttributes, 0);
		for (int z = 0; z < this.planes; ++z) {
			for (int x = 0; x < this.maxX; ++x) {
				Arrays.fill(this.extendedTileSettings[z][x], (byte) 0);
				Arrays.fill(this.overlayIds[z][x], (short) 0);
			}
		}
		this.selectedTileX = -1;
		this.selectedTileY = -1;
		this.selectionPending = false;
	}

	/** Picks the tile at x, y (scene coordinates) on the plane as the walk target. */
	public void addTile(int plane, int x, int y, boolean pending) {
		this.currentPlane = plane;
		this.selectedTileX = x;
		this.selectedTileY = y;
		this.selectionPending = pending;
	}

	/** Marks the scene loaded. */
	public void load() {
		this.ready = true;
	}

	/** Places an object lying flat on the tile, in place of any there. */
	public void addTileObject(int plane, int x, int y, int z, Renderable2 renderable, long tag, int config) {
		int location = this.locate(plane, x, y);
		if (renderable == null || location == -1) {
			return;
		}
		GroundObject2 object = new GroundObject2();
		object.plane = plane;
		object.x = x * 128 + 64;
		object.y = y * 128 + 64;
		object.z = z;
		object.renderable = renderable;
		object.hash = tag;
		object.config = config;
		this.groundObjects[location] = object;
		this.tileFlags[location] |= 2048;
	}

	/**
	 * Places an object covering sizeX by sizeY tiles from x, y. Returns false, placing nothing,
	 * when it reaches outside the scene or a covered tile has no free slot.
	 */
	public boolean addSizedObject(int plane, int x, int y, int z, int sizeX, int sizeY, Renderable2 renderable, int orientation, long tag, int config) {
		if (renderable == null || !this.inScene(plane, x, y) || !this.inScene(plane, x + sizeX - 1, y + sizeY - 1)) {
			return false;
		}
		for (int tx = x; tx < x + sizeX; ++tx) {
			for (int ty = y; ty < y + sizeY; ++ty) {
				if (this.freeSlot(this.locate(plane, tx, ty)) == -1) {
					return false;
				}
			}
		}
		CacheIndex2 object = new CacheIndex2();
		object.plane = plane;
		object.x = x * 128 + sizeX * 64;
		object.y = y * 128 + sizeY * 64;
		object.z = z;
		object.startX = x;
		object.startY = y;
		object.endX = x + sizeX - 1;
		object.endY = y + sizeY - 1;
		object.orientation = orientation;
		object.renderable = renderable;
		object.hash = tag;
		object.config = config;
		for (int tx = x; tx < x + sizeX; ++tx) {
			for (int ty = y; ty < y + sizeY; ++ty) {
				int location = this.locate(plane, tx, ty);
				int slot = this.freeSlot(location);
				this.gameObjects[location * OBJECTS_PER_TILE + slot] = object;
				this.tileFlags[location] |= 1 << slot;
			}
		}
		return true;
	}

	/** The first empty game-object slot of the tile, or -1. */
	int freeSlot(int location) {
		for (int slot = 0; slot < OBJECTS_PER_TILE; ++slot) {
			if (this.gameObjects[location * OBJECTS_PER_TILE + slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	/** Places a wall on the tile, in place of any there; orientations are edge bit masks. */
	public void addWallObject(int plane, int x, int y, int z, Renderable2 renderable1, Renderable2 renderable2, int orientationA, int orientationB, long tag, int config) {
		int location = this.locate(plane, x, y);
		if (location == -1 || renderable1 == null && renderable2 == null) {
			return;
		}
		WallObject2 wall = new WallObject2();
		wall.plane = plane;
		wall.x = x * 128 + 64;
		wall.y = y * 128 + 64;
		wall.z = z;
		wall.renderable1 = renderable1;
		wall.renderable2 = renderable2;
		wall.orientationA = orientationA;
		wall.orientationB = orientationB;
		wall.hash = tag;
		wall.config = config;
		this.wallObjects[location] = wall;
	}

	/**
	 * Hangs a decoration on the tile, pushed out by xOffset, yOffset, in place of any there. The
	 * orientations (the edges it faces) are not kept: the decoration's renderables are already
	 * built facing them.
	 */
	public void addWallDecorationObject(int plane, int x, int y, int z, Renderable2 renderable1, Renderable2 renderable2, int orientation, int orientation2, int xOffset, int yOffset, long tag, int config) {
		int location = this.locate(plane, x, y);
		if (location == -1 || renderable1 == null) {
			return;
		}
		DecorativeSceneObject decoration = new DecorativeSceneObject();
		decoration.plane = plane;
		decoration.setX(x * 128 + 64);
		decoration.setY(y * 128 + 64);
		decoration.setZ(z);
		decoration.setRenderable(renderable1);
		decoration.setRenderable2(renderable2);
		decoration.setXOffset(xOffset);
		decoration.setYOffset(yOffset);
		decoration.setHash(tag);
		decoration.setConfig(config);
		this.decorativeObjects[location] = decoration;
	}

	/** Records the ambient strength of the wall on the tile, which decorations are pushed out by. */
	public void setAmbientStrength(int plane, int x, int y, int strength) {
		int location = this.locate(plane, x, y);
		if (location != -1) {
			this.tileData[location] = strength;
		}
	}

	public WallObject2 getWallObjectAt(int plane, int x, int y) {
		int location = this.locate(plane, x, y);
		return location == -1 ? null : this.wallObjects[location];
	}

	/** Tag of the first game object whose south-west tile is x, y; 0 when there is none. */
	public static long getObjectKey(Scene2 scene, int plane, int x, int y) {
		int location = scene.locate(plane, x, y);
		if (location == -1) {
			return 0L;
		}
		for (int slot = 0; slot < OBJECTS_PER_TILE; ++slot) {
			CacheIndex2 object = scene.gameObjects[location * OBJECTS_PER_TILE + slot];
			if (object != null && object.startX == x && object.startY == y) {
				return object.hash;
			}
		}
		return 0L;
	}

	/** Tag of the wall on the tile, or 0. */
	public long getWallKey(int plane, int x, int y) {
		WallObject2 wall = this.getWallObjectAt(plane, x, y);
		return wall == null ? 0L : wall.hash;
	}

	/** Tag of the decoration on the tile, or 0. */
	public long getDecorKey(int plane, int x, int y) {
		int location = this.locate(plane, x, y);
		DecorativeSceneObject decoration = location == -1 ? null : this.decorativeObjects[location];
		return decoration == null ? 0L : decoration.getHash();
	}

	/** Config (type and rotation) of the object with the tag on the tile, or -1. */
	public int getObjectConfig(int plane, int x, int y, long tag) {
		int location = this.locate(plane, x, y);
		if (location == -1) {
			return -1;
		}
		WallObject2 wall = this.wallObjects[location];
		if (wall != null && wall.hash == tag) {
			return wall.config & 255;
		}
		DecorativeSceneObject decoration = this.decorativeObjects[location];
		if (decoration != null && decoration.getHash() == tag) {
			return decoration.getConfig() & 255;
		}
		GroundObject2 ground = this.groundObjects[location];
		if (ground != null && ground.hash == tag) {
			return ground.config & 255;
		}
		for (int slot = 0; slot < OBJECTS_PER_TILE; ++slot) {
			CacheIndex2 object = this.gameObjects[location * OBJECTS_PER_TILE + slot];
			if (object != null && object.hash == tag) {
				return object.config & 255;
			}
		}
		return -1;
	}

	@Override
	public Tile[][][] getTiles() {
		return this.tiles;
	}

	@Override
	public byte[][][] getExtendedTileSettings() {
		return this.extendedTileSettings;
	}

	@Override
	public int getWorldViewId() {
		return this.worldId;
	}

	@Override
	public int getBaseX() {
		return this.worldView == null ? 0 : this.worldView.getBaseX();
	}

	@Override
	public int getBaseY() {
		return this.worldView == null ? 0 : this.worldView.getBaseY();
	}

	@Override
	public void setRoofRemovalMode(int mode) {
		this.roofRemovalMode = mode;
	}

	/**
	 * Marks each ground-plane tile with something above it (an overlay or object on a higher
	 * plane) with setting bit 4, the roof flag that the roof removal mode hides by; flags already
	 * set stay.
	 */
	@Override
	public void generateHouses() {
		for (int x = 0; x < this.maxX; ++x) {
			for (int y = 0; y < this.maxY; ++y) {
				boolean covered = false;
				for (int z = 1; z < this.planes; ++z) {
					if (this.overlayIds[z][x][y] != 0 || this.groundObjects[this.pack(z, x, y)] != null) {
						covered = true;
					}
				}
				if (covered) {
					this.extendedTileSettings[0][x][y] |= 4;
				}
			}
		}
	}
}
