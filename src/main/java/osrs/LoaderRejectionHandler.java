package osrs;

/**
 * Frame sounds of skeletal sequences: a skeletal frame plays its sound like a frame-based one.
 * Also takes the animation loads the loader pool has no room for (see
 * ObjectDefinition.loadAsyncModel): they run on the thread that asked for them.
 */
final class LoaderRejectionHandler implements java.util.concurrent.RejectedExecutionHandler {

	@Override
	public void rejectedExecution(Runnable task, java.util.concurrent.ThreadPoolExecutor pool) {
		if (!pool.isShutdown()) {
			task.run();
		}
	}

	static void applySkeletalFrame(SequenceDefinition sequence, int frame, int x, int y, boolean local, byte garbage) {
		AsyncModelLoader.applyFrame(sequence, frame, x, y, local, 0);
	}
}
