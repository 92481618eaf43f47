package osrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ej")
public class PlayerComparator extends AbstractSortable {
	@ObfuscatedName("ab")
	final boolean reversed;

	public PlayerComparator(boolean reversed) {
		this.reversed = reversed;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(Lsc;Lsc;I)I")
	int compareRank(final ChatPlayerEntry entryA, final ChatPlayerEntry entryB, int direction) {
		if (client.localRank == entryA.rank) {
			if (entryB.rank != client.friendRankA * 1046092007) {
				return this.reversed ? -1 : 1;
			}
		} else if (entryB.rank == client.friendRankB * 1046092007) {
			return !this.reversed ? -1 : 1;
		}

		return this.compareNames(entryA, entryB, (byte) 19);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareRanks(this, (ChatPlayerEntry) first, (ChatPlayerEntry) second, -1084832970);
	}

	@ObfuscatedName("zz")
	@ObfuscatedSignature(signature = "(Lej;Lsc;Lsc;I)I")
	public static int compareRanks(final PlayerComparator comparator, final ChatPlayerEntry entryA, final ChatPlayerEntry entryB, int direction) {
		if (comparator == null) {
			return comparator.compareRank(entryA, entryA, direction);
		} else {
			// Entries on the local world sort apart from the others
			if (client.world == entryA.world) {
				if (entryB.world != client.world) {
					return comparator.reversed ? -1 : 1;
				}
			} else if (entryB.world == client.world) {
				return !comparator.reversed ? -1 : 1;
			}

			return comparator.compareNames(entryA, entryB, (byte) 19);
		}
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-1939442594", signature = "(II)Ljm;")
	public static AnimationDef loadConfig(int animId, int dummy) {
		AnimationDef config = (AnimationDef) LinkedCache.get(AnimationDef.cache, (long) animId);
		if (config != null) {
			return config;
		} else {
			byte[] data = AnimationDef.archive == null ? null : AnimationDef.archive.getFile(9, animId, 1625701911);
			config = new AnimationDef();
			config.id = animId * 378394529;
			if (data != null) {
				config.decode(new Buffer3(data), 2029658134);
			}

			config.postDecode((byte) 73);
			AnimationDef.cache.put(config, (long) animId);
			return config;
		}
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-42", signature = "([I[IB)V")
	public static void setIdTables(int[] idTable, int[] maxIdTable, byte dummy) {
		if (idTable != null && maxIdTable != null) {
			IdentityKit.ids = idTable;
			BufferPool.freeIndexes = new int[idTable.length];
			ByteCache.buffers = new byte[idTable.length][][];

			for (int i = 0; i < IdentityKit.ids.length; ++i) {
				ByteCache.buffers[i] = new byte[maxIdTable[i]][];
				BufferPool.bucketSizes.add(idTable[i]);
			}

			Collections.sort(BufferPool.bucketSizes);
		} else {
			IdentityKit.ids = null;
			BufferPool.freeIndexes = null;
			ByteCache.buffers = null;
			BufferPool.bucketSizes.clear();
			BufferPool.bucketSizes.add(100);
			BufferPool.bucketSizes.add(5000);
			BufferPool.bucketSizes.add(10000);
			BufferPool.bucketSizes.add(30000);
		}
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(garbageValue = "64", signature = "(Lob;IB)V")
	public static void resetAndSortEntries(Archive archive, int index, byte dummy) {
		if (!PendingList.pending.isEmpty()) {
			ArrayList<Object> entries = new ArrayList<>();

			CharFilterAlpha entry;
			for (Iterator iterator = PendingList.pending.iterator(); iterator.hasNext(); entries.add(entry)) {
				entry = (CharFilterAlpha) iterator.next();
				entry.loaded = false;
				entry.requested = false;
				entry.ready = false;
				entry.failed = false;
				entry.archive = archive;
				entry.groupId = index;
				entry.fadeProgress = 0.0F;
			}

			DeferredResource.rebuildEntryList(entries, PendingList.fadeOutDelay, PendingList.fadeOutSteps, PendingList.fadeInDelay, PendingList.fadeInSteps, false, (byte) 0);
		}
	}

	@ObfuscatedName("lo")
	@ObfuscatedSignature(garbageValue = "-1738622705", signature = "(I)Z")
	static final boolean isEnabled(int dummy) {
		return client.enabled;
	}
}
