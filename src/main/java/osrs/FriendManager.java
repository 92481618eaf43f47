/*
 * Holds the local player's friend and ignore lists for one Connection and handles requests to
 * change them. Add requests are checked locally against name validity, list capacity, the player's
 * own name and the other list; a failing request produces a game message, and a passing one is
 * sent on. Removals first post a RemovedFriend event to the client callbacks, then edit the local
 * list and refresh cached friend state on players, chat lines and the current friends chat.
 * loadState goes from 0 to 1 through markLoading and to 2 when loadFriendList runs; reset returns
 * it to 0 and empties both lists.
 */
package osrs;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cc")
public class FriendManager {
	@ObfuscatedGetter(intValue = 292204685)
	@ObfuscatedName("tb")
	static int friendsRevision;
	@ObfuscatedGetter(intValue = -168710823)
	@ObfuscatedName("gs")
	static int ignoresRevision;
	@ObfuscatedGetter(intValue = -194289991)
	@ObfuscatedName("am")
	int loadState = 0;
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Luk;")
	final Connection connection;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lry;")
	public final FriendList friends;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lrp;")
	public final IgnoreList ignores;

	@ObfuscatedSignature(signature = "(Luk;)V")
	FriendManager(Connection connection) {
		this.connection = connection;
		this.friends = new FriendList(connection);
		this.ignores = new IgnoreList(connection);
	}

	@ObfuscatedName("aa")
	@ObfuscatedSignature(garbageValue = "1", signature = "(B)Z")
	final boolean isIgnoreFull(byte garbage) {
		// Full when the list reports itself full, or when it holds 100 or more entries while
		// client.loginState is not 1. Because && binds tighter than ||, the loginState test
		// qualifies only the count check.
		return this.ignores.isFull((short) 251) || this.ignores.count((byte) 19) >= 100 && client.loginState != 1;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "72", signature = "(B)Z")
	boolean isLoaded(byte garbage) {
		return this.loadState == 2;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(garbageValue = "1919515465", signature = "(Ljava/lang/String;I)V")
	final void addFriend(String name, int garbage) {
		if (name != null) {
			CacheEntry2 username = new CacheEntry2(name, this.connection);
			if (username.isValidName((byte) -92)) {
				if (this.isFriendListFull(1413463350)) {
					Alerts.showFriendListFull(-2144097964);
				} else if (LocalPlayerHolder.localPlayer.usernameKey.equals(username)) {
					ClientConfig.sendGameMessage("You can't add yourself to your own friend list", 1314672055);
				} else if (this.isFriend(username, false, (byte) 40)) {
					AsyncModelLoader.showAlreadyFriend(name, 1521245413);
				} else if (containsIgnore(this, username, -1519162762)) {
					Client2.showRemoveFromIgnoreFirst(name, (byte) 1);
				} else {
					ClanChecker.sendAddFriend(name, -998274099);
				}
			}
		}
	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(garbageValue = "-100", signature = "(Ljava/lang/String;ZB)V")
	public final void removeIgnore(String name, boolean sendPacket, byte garbage) {
		this.postRemovedIgnore(name, sendPacket);
		if (name != null) {
			CacheEntry2 username = new CacheEntry2(name, this.connection);
			if (username.isValidName((byte) -38)) {
				if (ClanChecker.removeEntry(this.ignores, username, -1377834576)) {
					ClientScriptOps.syncCycle((byte) 93);
					if (sendPacket) {
						// The packet carries the name twice, as an encoded long and as the plain
						// string.
						PooledWidget packet = PacketBuilder.create(ValueKind.type45, client.connection.isaac, (byte) -46);
						packet.targetBuffer.writeLong(NameUtil.encodeName(name, 1231716369), (byte) 59);
						packet.targetBuffer.writeString(name, -582667531);
						client.connection.send(packet, 2045003058);
					}
				}

				GaussianTable.refreshLists(-1952069574);
			}
		}
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(garbageValue = "107", signature = "(Ljava/lang/String;B)V")
	final void removeFriend(String name, byte garbage) {
		this.postRemovedFriend(name);
		if (name != null) {
			CacheEntry2 username = new CacheEntry2(name, this.connection);
			if (username.isValidName((byte) -127)) {
				if (ClanChecker.removeEntry(this.friends, username, -1724888495)) {
					ClientScriptOps.syncCycle((byte) 77);
					PooledWidget packet = PacketBuilder.create(ValueKind.type78, client.connection.isaac, (byte) -3);
					packet.targetBuffer.writeLong(NameUtil.encodeName(name, 16909917), (byte) 31);
					packet.targetBuffer.writeString(name, -2050651472);
					client.connection.send(packet, 1667779568);
				}

				// Visits only the active player indices and resets each player's friend state, so
				// it is worked out again against the changed list.
				for (int i = 0; i < LocalPlayerHolder2.topLevelWorld.arrayState.playerCount; ++i) {
					LocalPlayerHolder2.topLevelWorld.players[LocalPlayerHolder2.topLevelWorld.arrayState.playerIndices[i]].resetFriendState(-1297204644);
				}

				for (ChatLine line : (Iterable<ChatLine>) StaticCaches.cache) {
					ChatLine.clearState(line, -1326597291);
				}

				if (FriendsChatHolder.current != null) {
					FriendsChatHolder.current.refreshMembers((byte) -14);
				}
			}
		}
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(Lvf;I)Z")
	final boolean isIgnored(CacheEntry2 username, int garbage) {
		if (username == null) {
			return false;
		} else {
			return ClanChecker.containsEntry(this.ignores, username, -1258801422);
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(garbageValue = "654988384", signature = "(Lvg;II)V")
	final void loadFriendList(Buffer3 buffer, int length, int garbage) {
		FriendList.readFriendsInto(this.friends, buffer, length, -529139362);
		this.loadState = 2;

		for (int i = 0; i < LocalPlayerHolder2.topLevelWorld.arrayState.playerCount; ++i) {
			LocalPlayerHolder2.topLevelWorld.players[LocalPlayerHolder2.topLevelWorld.arrayState.playerIndices[i]].resetFriendState(-690278152);
		}

		for (ChatLine line : (Iterable<ChatLine>) StaticCaches.cache) {
			ChatLine.clearState(line, -1169286301);
		}

		if (FriendsChatHolder.current != null) {
			FriendsChatHolder.current.refreshMembers((byte) -128);
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(garbageValue = "21", signature = "(Lvf;ZB)Z")
	final boolean isFriend(CacheEntry2 username, boolean requireOnline, byte garbage) {
		if (username == null) {
			return false;
		} else if (username.equals(LocalPlayerHolder.localPlayer.usernameKey)) {
			return true;
		} else {
			return this.friends.isFriendOnline(username, requireOnline, 798866162);
		}
	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(garbageValue = "-5", signature = "(Lvf;B)Z")
	final boolean isFriendOnline(CacheEntry2 username, byte garbage) {
		// True only when an entry exists for the name and it has a world set; unknown names give
		// false.
		FriendEntry friend = (FriendEntry)this.friends.findEntry(username, (byte) 111);
		return friend != null && ChatPlayerEntry.isWorldSet(friend, (byte) 60);
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(garbageValue = "1413463350", signature = "(I)Z")
	final boolean isFriendListFull(int garbage) {
		// Same rule as isIgnoreFull, with a limit of 200 entries.
		return this.friends.isFull((short) 251) || this.friends.count((byte) -63) >= 200 && client.loginState != 1;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "324496132", signature = "(I)V")
	final void updateFriendStatus(int garbage) {
		// Announces and drops pending login/logout entries older than five seconds.
		for (PendingLoginEntry entry = (PendingLoginEntry)this.friends.pendingLogins.getFirstNode(); entry != null; entry = (PendingLoginEntry)this.friends.pendingLogins.advanceCursor()) {
			// Clock.now is divided by 1000 before the comparison, so loginTime is kept in those
			// coarser units.
			if (entry.loginTime < Clock.now(-1920466385) / 1000L - 5L) {
				// A positive world announces a login and world 0 a logout; an entry with a
				// negative world prints nothing but is still removed.
				if (entry.world > 0) {
					SpriteSize.sendChatMessage(5, "", entry.player + " has logged in.", -354236082);
				}

				if (entry.world == 0) {
					SpriteSize.sendChatMessage(5, "", entry.player + " has logged out.", 94808955);
				}

				entry.remove();
			}
		}
	}

	@ObfuscatedName("aw")
	@ObfuscatedSignature(garbageValue = "125396245", signature = "(Ljava/lang/String;I)V")
	final void addIgnore(String name, int garbage) {
		if (name != null) {
			CacheEntry2 username = new CacheEntry2(name, this.connection);
			if (username.isValidName((byte) -48)) {
				if (this.isIgnoreFull((byte) 1)) {
					ClientConfig.sendGameMessage("Your ignore list is full. Max of 100 for free users, and 400 for members", 1697705960);
				} else if (LocalPlayerHolder.localPlayer.usernameKey.equals(username)) {
					IgnoreMessages.sendSelfIgnoreError((byte) -69);
				} else if (containsIgnore(this, username, -1230705669)) {
					ClientConfig.sendGameMessage(name + " is already on your ignore list", -231494907);
				} else if (this.isFriend(username, false, (byte) 1)) {
					ClientConfig.sendGameMessage("Please remove " + name + " from your friend list first", 1648469234);
				} else {
					PooledWidget packet = PacketBuilder.create(ValueKind.type74, client.connection.isaac, (byte) 9);
					packet.targetBuffer.writeLong(NameUtil.encodeName(name, -565434282), (byte) 81);
					packet.targetBuffer.writeString(name, -1653609899);
					client.connection.send(packet, 1892549514);
				}
			}
		}
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(garbageValue = "-15", signature = "(B)V")
	final void reset(byte garbage) {
		this.loadState = 0;
		ClanChecker.clearList(this.friends, 1742327988);
		ClanChecker.clearList(this.ignores, 1742327988);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "625102613", signature = "(I)V")
	final void markLoading(int garbage) {
		this.loadState = 1;
	}

	@ObfuscatedName("ca")
	@ObfuscatedSignature(signature = "()Lry;")
	public FriendList getFriends() {
		return this.friends;
	}

	@ObfuscatedName("gq")
	@ObfuscatedSignature(signature = "(Lvf;Z)Z")
	public boolean checkFriend(CacheEntry2 username, boolean requireOnline) {
		return this.isFriend(username, requireOnline, (byte) 21);
	}

	@ObfuscatedName("it")
	@ObfuscatedSignature(signature = "()Lrp;")
	public IgnoreList getIgnores() {
		return this.ignores;
	}

	@ObfuscatedName("pc")
	public void postRemovedIgnore(String name, boolean sendPacket) {
		Ignore ignore = (Ignore) this.getIgnores().findByName(name);
		if (ignore != null) {
			AnimatedObject.gameClient.getCallbacks().post(new RemovedFriend(ignore));
		}

	}

	@ObfuscatedName("up")
	public void postRemovedFriend(String name) {
		Friend friend = this.getFriends().findByName(name);
		if (friend != null) {
			AnimatedObject.gameClient.getCallbacks().post(new RemovedFriend(friend));
		}

	}

	@ObfuscatedName("nv")
	@ObfuscatedSignature(signature = "(Lcc;Lvf;I)Z")
	public static boolean containsIgnore(FriendManager manager, CacheEntry2 username, int garbage) {
		if (manager == null) {
			manager.isIgnored(username, garbage);
		}
		if (username == null) {
			return false;
		} else {
			return ClanChecker.containsEntry(manager.ignores, username, -1258801422);
		}
	}
}
