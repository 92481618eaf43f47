package osrs;

import java.awt.Polygon;

/**
 * The world entities: parts of the world that move with a world view of their own (PathedEntity,
 * in the top-level view's worldEntities). Two of the world's packets (WorldPackets) bring them:
 * <ul>
 * <li>ENTITIES: as MovementUpdater.readMovementUpdate reads it: for each entity the client holds,
 * whether it stays, and if so its step (tile deltas), its yaw target and its speed id; then the
 * entities added (index, view size in 8-tile zones, tile in the scene, yaw).</li>
 * <li>ENTITY_MAP: the entity's index, then the world tile (shorts) of its view's south-west
 * corner: the view's locations come from the map square there, as the region load reads them
 * (MapSquare).</li>
 * </ul>
 * Each cycle every entity turns (updateYaw) and moves along its path (advance); SceneRenderer
 * draws its view's locations at its position and yaw, and the menu holds the actions of the
 * locations under the mouse with the entity's index as their world view.
 */
public class WorldEntities {

	/** Loads the locations of the entity's view from the map square at its south-west corner. */
	static void loadMap(WorldViewImpl world, PacketBuffer buffer) {
		PathedEntity entity = world.worldEntities[buffer.readUnsignedShort()];
		int baseX = buffer.readUnsignedShort();
		int baseY = buffer.readUnsignedShort();
		Archive maps = CameraBase.mapsArchive;
		if (entity == null || maps == null) {
			return;
		}
		WorldViewImpl view = entity.movement;
		view.baseX = baseX;
		view.baseY = baseY;
		GameLoadTask load = new GameLoadTask(client.drawCallbacks, client.loadOptions, view, null);
		load.scene = new Scene2(view.worldId, 4, view.getSizeX(), view.getSizeY(), view.plane, null, view.tileHeights);
		load.scene.worldView = view;
		client.localLoad = load;
		String square = (baseX >> 6) + "_" + (baseY >> 6);
		int offsetX = (baseX >> 6 << 6) - baseX;
		int offsetY = (baseY >> 6 << 6) - baseY;
		int terrain = Archive.lookupGroup(maps, "m" + square, (byte) 0);
		int locations = Archive.lookupGroup(maps, "l" + square, (byte) 0);
		if (terrain != -1) {
			MapSquare.decodeTerrain(load, maps.getFileData(terrain, 0), offsetX, offsetY);
		}
		if (locations != -1) {
			MapSquare.decodeLocations(load, view, maps.getFileData(locations, 0), offsetX, offsetY);
		}
		client.finishLoad(load);
	}

	/** One cycle of every entity: its turn towards its yaw target and its move along its path. */
	static void step(WorldViewImpl world) {
		for (int i = 0; i < world.worldEntityCount; ++i) {
			PathedEntity entity = world.worldEntities[world.worldEntityIndices[i]];
			if (entity != null) {
				entity.updateYaw((byte) 0);
				entity.advance(ActorUpdates.CYCLE_NANOS);
			}
		}
	}

	/**
	 * The top-level local position of the point (x, y) of the entity's view: its offset from the
	 * view's centre turned by the entity's yaw, from the entity's position (as
	 * AnimatedActor.toTopLevelPosition places an actor on it).
	 */
	public static int[] toTopLevel(PathedEntity entity, int x, int y) {
		int offsetX = x - entity.movement.getSizeX() / 2 * 128;
		int offsetY = y - entity.movement.getSizeY() / 2 * 128;
		double angle = -entity.yaw * Math.PI / 1024.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		return new int[] {(int) (cos * offsetX - offsetY * sin) + entity.getLocalX(), entity.getLocalY() + (int) (offsetY * cos + offsetX * sin)};
	}

	/** The actions of the locations on the entities' tiles under the canvas point (x, y). */
	static void addMenu(client instance, WorldViewImpl world, int x, int y, boolean examine) {
		int[][] heights = world.tileHeights[world.plane];
		for (int i = 0; i < world.worldEntityCount; ++i) {
			int index = world.worldEntityIndices[i];
			PathedEntity entity = world.worldEntities[index];
			WorldViewImpl view = entity == null ? null : entity.movement;
			for (int tileX = 0; view != null && tileX < view.getSizeX(); ++tileX) {
				for (int tileY = 0; tileY < view.getSizeY(); ++tileY) {
					Polygon tile = new Polygon();
					for (int corner = 0; corner < 4; ++corner) {
						int[] at = toTopLevel(entity, tileX + (corner == 1 || corner == 2 ? 1 : 0) << 7, tileY + (corner >= 2 ? 1 : 0) << 7);
						if (SceneRenderer.project(instance, at[0], at[1], SceneRenderer.groundAt(heights, at[0], at[1]))) {
							tile.addPoint(SceneRenderer.screenX, SceneRenderer.screenY);
						}
					}
					if (tile.npoints == 4 && tile.contains(x, y)) {
						GameMenu.addLocations(view.scene, view.plane, tileX, tileY, index, examine);
					}
				}
			}
		}
	}
}
