/*
 * A queued login record linking a player, a world number stored as a short, and a login time. The
 * constructor stamps the time from Clock.now divided by 1000 and then calls extendLoginTime, so a
 * new entry's loginTime ends 5 above that stamp.
 */
package osrs;

import net.runelite.api.PendingLogin;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sq")
public class PendingLoginEntry extends DequeNode implements PendingLogin {
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lvf;")
	public CacheEntry2 player;
	@ObfuscatedName("an")
	public short world;
	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 586131593)
	public int loginTime;

	@ObfuscatedSignature(signature = "(Lvf;I)V")
	PendingLoginEntry(CacheEntry2 player, int world) {
		// For example, a Clock.now of 1,700,000,500 gives 1,700,000, which extendLoginTime then
		// raises to 1,700,005.
		loginTime = (int) (Clock.now(-1920466385) / 1000L);
		this.player = player;
		// The world is narrowed to short, so values outside -32768 to 32767 wrap.
		this.world = (short) world;
		extendLoginTime(player, world);
	}

	@ObfuscatedName("wz")
	@ObfuscatedSignature(signature = "()Lvf;")
	public CacheEntry2 getPlayer() {
		return player;
	}

	@ObfuscatedName("py")
	@ObfuscatedSignature(signature = "(Lvf;I)V")
	public void extendLoginTime(CacheEntry2 player, int world) {
		// Neither argument is used; each call only adds 5 to loginTime.
		loginTime += 5;
	}

	@Override
	public short getWorld() {
		return world;
	}

	@Override
	public String getName() {
		// The name comes from the stored player, so the player given to the constructor must be
		// non-null.
		return getPlayer().getName();
	}
}
