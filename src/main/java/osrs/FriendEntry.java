/*
 * A friends-list entry that orders itself against other entries by world, then pinned flag, then
 * favorite flag, then rank. compareEntry and compareTo both delegate to compareOrder after casting
 * the other entry to FriendEntry. refreshFriends forwards to a shared stream's friend-status
 * update.
 */
package osrs;

import net.runelite.api.Friend;
import net.runelite.api.Nameable;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sp")
public class FriendEntry extends ChatPlayerEntry implements Friend {
	@ObfuscatedName("ay")
	boolean pinned;
	@ObfuscatedName("ab")
	boolean favorite;

	@ObfuscatedName("dw")
	@ObfuscatedSignature(signature = "Lds;")
	static StatSampler statSampler;

	FriendEntry() {
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "2101139269", signature = "(Lsp;I)I")
	int compareOrder(FriendEntry entry, int ignored) {
		// A negative result places this entry first. Entries on the client's current world sort
		// ahead of all others; for example, this entry on the current world and the other on a
		// different world gives -1.
		if (world == client.currentWorld && client.currentWorld != entry.world) {
			return -1;
		} else if (client.currentWorld == entry.world && world != client.currentWorld) {
			return 1;
		} else if (world != 0 && entry.world == 0) {
			return -1;
		} else if (entry.world != 0 && world == 0) {
			return 1;
		} else {
			if (pinned && !entry.pinned) {
				return -1;
			} else if (!pinned && entry.pinned) {
				return 1;
			}

			if (favorite && !entry.favorite) {
				return -1;
			} else if (!favorite && entry.favorite) {
				return 1;
			}

			// When every flag ties, the rank difference is taken one way round for nonzero worlds
			// and the other way round for world 0, so the two groups order by rank in opposite
			// directions.
			return world != 0 ? rank * 230175243 - entry.rank * 230175243 : entry.rank * 230175243 - rank * 230175243;
		}
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "1336181307", signature = "(Lsz;I)I")
	public int compareEntry(NameEntry entry, int ignored) {
		// The cast throws ClassCastException if the other entry is not a FriendEntry.
		return compareOrder((FriendEntry) entry, 1544353778);
	}

	@Override
	public int compareTo(Nameable o) {
		return compareOrder((FriendEntry) o, 2101139269);
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(garbageValue = "-777303227", signature = "(I)V")
	public static void refreshFriends(int ignored) {
		ElementComparator.sharedStream.updateFriendStatus(ignored);
	}
}
