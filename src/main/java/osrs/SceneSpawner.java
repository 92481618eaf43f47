/*
 * Reports the size of client.connection and queues timed objects on scene tiles. queueObjectSpawn
 * fills a GameObject2, appends it to its tile's node list in ClientData2.current, creating that
 * list on first use, and then calls SceneUpdater.drawAt for the tile.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mi")
public class SceneSpawner {

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "[Lcf;")
	static WorldEntry[] sceneObjects;

	@ObfuscatedName("as")
	@ObfuscatedSignature(
			garbageValue = "9",
			signature = "(B)I"
	)
	protected static final int currentLength(byte unused) {
		return client.connection.size(1781336901);
	}

	@ObfuscatedName("kq")
	@ObfuscatedSignature(
			garbageValue = "-941151828",
			signature = "(IIIIIIIIIZI)V"
	)
	static void queueObjectSpawn(int plane, int x, int y, int id, int rotation, int index, int startDelta, int endDelta, int extra, boolean flag, int unused) {
		GameObject2 obj = new GameObject2();
		obj.id = id;
		obj.setRotation(rotation);
		obj.rotation = rotation;
		GameObject2.setOffset(obj, index, 1419356696);
		// The deltas become absolute cycles; startDelta 10 and endDelta 50 at client.cycle 1000
		// give 1010 and 1050.
		obj.startTime = startDelta + client.cycle;
		obj.endTime = endDelta + client.cycle;
		obj.extra = extra;
		obj.flag = flag;
		// plane, x and y index the tiles array directly, so a value out of range throws before the
		// object is linked or drawn.
		if (ClientData2.current.tiles[plane][x][y] == null) {
			ClientData2.current.tiles[plane][x][y] = new CircularNodeList();
		}

		ClientData2.current.tiles[plane][x][y].linkNodeBefore(obj);
		SceneUpdater.drawAt(plane, x, y, -1197188638);
	}
}
