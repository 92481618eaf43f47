package osrs;

/**
 * The client state a scene load works from, taken when the load starts: whether the area is an
 * instance, its chunk templates, and the cycle.
 */
public class ClientStateSnapshot {

	public final boolean instanced;

	public final int[][][] templateChunks;

	public final int cycle;

	ClientStateSnapshot(boolean instanced, int[][][] templateChunks, int cycle) {
		this.instanced = instanced;
		this.templateChunks = templateChunks;
		this.cycle = cycle;
	}

	/** Takes a snapshot; with copy, the chunk templates are copied rather than shared. */
	public static ClientStateSnapshot create(boolean copy) {
		int[][][] chunks = client.instanceTemplateChunks;
		if (copy && chunks != null) {
			int[][][] copied = new int[chunks.length][][];
			for (int plane = 0; plane < chunks.length; ++plane) {
				copied[plane] = new int[chunks[plane].length][];
				for (int x = 0; x < chunks[plane].length; ++x) {
					copied[plane][x] = chunks[plane][x].clone();
				}
			}
			chunks = copied;
		}

		return new ClientStateSnapshot(client.instanced, chunks, client.cycle);
	}
}
