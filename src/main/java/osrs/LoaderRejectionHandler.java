package osrs;

/**
 * Frame sounds of skeletal sequences: a skeletal frame plays its sound like a frame-based one.
 * Also takes the animation loads the loader pool has no room for (see
 * ObjectDefinition.loadAsyncModel): they run on the thread that asked for them.
 */
final class LoaderRejectionHandler implements java.util.concurrent.RejectedExecutionHandler {

	/** The archive the pending load reads from; null when none. */
	static ActiveTask activeTask;

	/** The sprite archive; null until the cache is open. */
	static Archive spritesArchive;

	@Override
	public void rejectedExecution(Runnable task, java.util.concurrent.ThreadPoolExecutor pool) {
		if (!pool.isShutdown()) {
			task.run();
		}
	}

	static void applySkeletalFrame(SequenceDefinition sequence, int frame, int x, int y, boolean local, byte garbage) {
		AsyncModelLoader.applyFrame(sequence, frame, x, y, local, 0);
	}

	/** The objects map updates have addressed, by world view, plane, tile and layer. */
	static final java.util.HashMap<Long, PlacedObject> placedObjects = new java.util.HashMap<>();

	/**
	 * The object on a layer (0 wall, 1 wall decoration, 2 interactive object) of tile x, y of the
	 * plane in the world view's scene, or null when there is none. The same object comes back for
	 * the same place for as long as the same object stands there.
	 */
	static PlacedObject findObject(WorldViewImpl view, int plane, int x, int y, int layer, int garbage) {
		Scene2 scene = view.scene;
		long tag;
		if (layer == 0) {
			tag = scene.getWallKey(plane, x, y);
		} else if (layer == 1) {
			tag = scene.getDecorKey(plane, x, y);
		} else if (layer == 2) {
			tag = Scene2.getObjectKey(scene, plane, x, y);
		} else {
			tag = 0L;
		}

		long place = ((long) (view.getId() & 4095) << 36) | ((long) (plane & 3) << 34) | ((long) (x & 65535) << 18) | ((long) (y & 65535) << 2) | (long) (layer & 3);
		if (tag == 0L) {
			placedObjects.remove(place);
			return null;
		}

		int id = (int) (tag >>> 17 & 4294967295L);
		PlacedObject placed = placedObjects.get(place);
		if (placed == null || placed.defId != id) {
			placed = new PlacedObject(id);
			placedObjects.put(place, placed);
		}

		return placed;
	}
}
