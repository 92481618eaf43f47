package osrs;

import net.runelite.api.hooks.DrawCallbacks;

/**
 * A scene load run on its own thread: it builds the scene of origin's map area with the settings
 * copied when the load started, and the client thread installs it once isDone says so.
 */
public class GameLoadTask implements Runnable {

	/** The renderer hooks the scene is built for. */
	public final DrawCallbacks drawCallbacks;

	public final int loadOptions;

	/** The world view the scene is loaded for. */
	public final WorldViewImpl origin;

	/** The client state the load works from. */
	public final ClientStateSnapshot snapshot;

	/** Settings copied at start, so later changes do not alter the running load. */
	public int baseX;
	public int baseY;
	public int viewDistance;
	public int loadFlags;
	public int sceneState;

	/** The scene built; set when the load is done. */
	public Scene2 scene;

	volatile boolean done;

	/**
	 * Scene data being built, by plane and array tile (scene tile plus the scene's origin offset):
	 * ground heights at tile corners, the clip heights of wall edges, and collision flags.
	 */
	public int[][][] tileHeights;
	public byte[][][] tileClip;
	public int[][][] tileCollision;

	public GameLoadTask(DrawCallbacks drawCallbacks, int loadOptions, WorldViewImpl origin, ClientStateSnapshot snapshot) {
		this.drawCallbacks = drawCallbacks;
		this.loadOptions = loadOptions;
		this.origin = origin;
		this.snapshot = snapshot;
		int sizeX = origin != null ? origin.getSizeX() + 1 : 105;
		int sizeY = origin != null ? origin.getSizeY() + 1 : 105;
		this.tileHeights = new int[4][sizeX][sizeY];
		this.tileClip = new byte[4][sizeX][sizeY];
		this.tileCollision = new int[4][sizeX][sizeY];
	}

	/** The floor overlay definition with this id. */
	ColorAnimation getOverlay(int id) {
		return HealthBarDefinition.getCachedDefinition(id, 0);
	}

	public void start() {
		Thread thread = new Thread(this, "scene load");
		thread.setDaemon(true);
		thread.start();
	}

	public boolean isDone() {
		return this.done;
	}

	/**
	 * Builds the scene of the regions the region load named (Camera.regionIds, their map squares
	 * in ModelCache.mapData and LandscapeCache.landscapeData): each square's terrain first, then
	 * its locations (MapSquare), with the view's collision maps emptied first.
	 */
	@Override
	public void run() {
		try {
			this.scene = new Scene2(this.origin.worldId, 4, this.origin.getSizeX(), this.origin.getSizeY(), this.origin.plane, null, this.origin.tileHeights);
			this.scene.worldView = this.origin;
			if (this.origin.isTopLevel()) {
				client.topLevelLoad = this;
			} else {
				client.localLoad = this;
			}
			for (int plane = 0; plane < 4; ++plane) {
				CollisionMap.initFlags(this.origin.collisionMaps[plane], 0);
			}
			int[] regions = Camera.regionIds == null ? new int[0] : Camera.regionIds;
			for (int pass = 0; pass < 2; ++pass) {
				for (int i = 0; i < regions.length; ++i) {
					int offsetX = ((regions[i] >> 8) << 6) - this.baseX;
					int offsetY = ((regions[i] & 255) << 6) - this.baseY;
					byte[] data = pass == 0 ? ModelCache.mapData[i] : LandscapeCache.landscapeData[i];
					if (data == null) {
						continue;
					}
					if (pass == 0) {
						MapSquare.decodeTerrain(this, data, offsetX, offsetY);
					} else {
						MapSquare.decodeLocations(this, this.origin, data, offsetX, offsetY);
					}
				}
			}
			// Each load finished moves the scene state on, so holders of the old scene can tell.
			++this.sceneState;
		} catch (RuntimeException e) {
			client.logger.error("scene load failed", e);
		} finally {
			this.done = true;
		}
	}

	/** Puts the built scene and its ground heights in the world view; called on the client thread. */
	void install() {
		for (int plane = 0; plane < this.tileHeights.length; ++plane) {
			for (int x = 0; x < this.tileHeights[plane].length; ++x) {
				System.arraycopy(this.tileHeights[plane][x], 0, this.origin.tileHeights[plane][x], 0, this.tileHeights[plane][x].length);
			}
		}
		this.origin.scene = this.scene;
		client.reloadPending = false;
		if (this.origin.isTopLevel()) {
			LoginHelper.buildMinimap(this.origin);
		}
	}
}
