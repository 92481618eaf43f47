/*
 * Each instance holds a ValueKind, a slot, a level and a PacketBuffer, and release keeps spare
 * instances in a static array of 300. lookupRowIndex reads a neighbouring node's id, and
 * submitSnapshot hands a renderer snapshot to the client's executor.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mf")
public class PooledWidget extends Node2 {

	@ObfuscatedGetter(intValue = 1425367475)
	@ObfuscatedName("ao")
	static int poolSize;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "[Lmf;")
	static PooledWidget[] pool = new PooledWidget[300];

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lmc;")
	public ValueKind kind;

	@ObfuscatedGetter(intValue = -896663127)
	@ObfuscatedName("au")
	public int slot;

	@ObfuscatedGetter(intValue = 269890789)
	@ObfuscatedName("ay")
	public int level;

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lvs;")
	public PacketBuffer targetBuffer;

	PooledWidget() {
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
			garbageValue = "-227339760",
			signature = "(I)V"
	)
	public void release(int unused) {
		// returns this instance to the pool unless the pool is full
		int count = poolSize;
		PooledWidget[] entries = pool;
		// poolSize is both the count and the next free index; once all 300 places are taken, the
		// released instance is simply not kept.
		if (count < entries.length) {
			poolSize = count + 1;
			entries[count] = this;
		}
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
			garbageValue = "409318813",
			signature = "(II)I"
	)
	static int lookupRowIndex(int key, int unused) {
		// Returns the id of the node linked just before the one found for key. It returns -1 when
		// no node matches or when that prev is StaticCaches.scratchBuffer's sentinel; with a list
		// of sentinel, A (id 5), B (id 9), B's key gives 5 and A's key gives -1.
		ChatLine line = (ChatLine)NodeHashTable.findNodeFor(StaticCaches.cache, key);
		int result;
		if (line == null) {
			result = -1;
		} else if (line.prev != StaticCaches.scratchBuffer.sentinel) {
			result = ((ChatLine)line.prev).id;
		} else {
			result = -1;
		}

		return result;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
			garbageValue = "-51",
			signature = "(B)V"
	)
	static void submitSnapshot(byte unused) {
		// The snapshot is taken on the calling thread before the task is queued; only pushSnapshot
		// runs later on the executor.
		Buffer3 snapshot = AnimatedObject.gameClient.getRenderer().snapshot();
		AnimatedObject.gameClient.executor.execute(() -> {
			client.pushSnapshot(snapshot);
		});
	}
}
