/*
 * Represents one entry of the world list through the RuneLite World interface, holding its index,
 * id, player count, location, activity, address and a type bitmask. Each flag-test method ANDs
 * typeMask with one FlagType mask. setTypes and getTypes convert between that mask and a WorldType
 * set. postWorldListLoad posts a WorldListLoad event through the client's callbacks when the entry
 * it is called on is the last one in the world list. The static updateMinimapSprite recenters and
 * redraws the minimap sprite on the local player's tile.
 */
package osrs;

import java.util.EnumSet;

import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.events.WorldListLoad;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cf")
public class WorldEntry implements World {
	@ObfuscatedName("ac")
	static int[] defaultFlags;

	@ObfuscatedName("ae")
	static int[] defaultOrder;

	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue=-1113393411)
	int index;

	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue=-1120706147)
	int typeMask;

	@ObfuscatedName("aj")
	@ObfuscatedGetter(intValue=-961216071)
	int playerCount;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue=1491934777)
	int id;

	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue=396738583)
	int location;

	@ObfuscatedName("aw")
	String activity;

	@ObfuscatedName("as")
	String address;

	@ObfuscatedName("ah")
	String label;

	@ObfuscatedName("am")
	@ObfuscatedGetter(intValue=-1123189597)
	static int initialCount;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue=-1514045383)
	static int initialOffset;

	static {
		defaultFlags = new int[]{1, 1, 1, 1};
		defaultOrder = new int[]{0, 1, 2, 3};
		initialCount = 0;
		initialOffset = 0;
	}

	WorldEntry() {
	}

	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		garbageValue = "-114",
		signature = "(B)Z"
	)
	boolean hasFlag256(byte dummy) {
		// True when typeMask shares any bit with the FLAG_256 mask; the byte argument is not read,
		// and the other flag tests follow the same pattern.
		return (this.typeMask & FlagType.FLAG_256.getMask((byte)15)) != 0;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		garbageValue = "1450184699",
		signature = "(I)Z"
	)
	boolean hasFlag4(int dummy) {
		return (this.typeMask & FlagType.FLAG_4.getMask((byte)9)) != 0;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		garbageValue = "1152597387",
		signature = "(I)Z"
	)
	boolean hasFlag134217728(int dummy) {
		return (this.typeMask & FlagType.FLAG_134217728.getMask((byte)68)) != 0;
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(
		garbageValue = "571259477",
		signature = "(I)Z"
	)
	boolean hasFlag65536(int dummy) {
		return (this.typeMask & FlagType.FLAG_65536.getMask((byte)-37)) != 0;
	}

	// Tests the flag against the encoded player count, not the type mask.
	@ObfuscatedName("ah")
	boolean checkPlayerCountFlag(int dummy) {
		return (FlagType.FLAG_33554432.getMask((byte)-49) & this.playerCount * -1061314299) != 0;
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(
		garbageValue = "16",
		signature = "(B)Z"
	)
	boolean hasFlag8(byte dummy) {
		return (this.typeMask & FlagType.FLAG_8.getMask((byte)-47)) != 0;
	}

	@ObfuscatedName("al")
	@ObfuscatedSignature(
		garbageValue = "-13866456",
		signature = "(I)Z"
	)
	boolean hasFlag1(int dummy) {
		return (this.typeMask & FlagType.FLAG_1.getMask((byte)-15)) != 0;
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		garbageValue = "963583527",
		signature = "(I)Z"
	)
	boolean hasFlag1073741824(int dummy) {
		return (this.typeMask & FlagType.FLAG_1073741824.getMask((byte)23)) != 0;
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		garbageValue = "-55",
		signature = "(B)Z"
	)
	boolean isBetaWorld(byte dummy) {
		// True when the FLAG_536870912 bit is set in typeMask.
		return (this.typeMask & FlagType.FLAG_536870912.getMask((byte)-18)) != 0;
	}

	@ObfuscatedName("aw")
	@ObfuscatedSignature(
		garbageValue = "-52",
		signature = "(B)Z"
	)
	boolean hasFlag33554432(byte dummy) {
		return (this.typeMask & FlagType.FLAG_33554432.getMask((byte)35)) != 0;
	}

	@ObfuscatedName("gh")
	public int getTypeMask() {
		return this.typeMask;
	}

	@ObfuscatedName("mt")
	public void setTypeMask(int typeMask) {
		this.typeMask = typeMask;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public int getPlayerCount() {
		return this.playerCount;
	}

	@Override
	public String getAddress() {
		return this.address;
	}

	@Override
	public void setTypes(EnumSet types) {
		// Replaces the whole mask, so any bit that WorldType.toMask does not produce is cleared.
		this.setTypeMask(WorldType.toMask(types));
	}

	@Override
	public int getLocation() {
		return this.location;
	}

	@Override
	public void setActivity(String activity) {
		this.activity = activity;
	}

	@Override
	public String getActivity() {
		return this.activity;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public EnumSet getTypes() {
		// Derived anew from typeMask on each call, so it reflects the most recent setTypeMask or
		// setTypes.
		return WorldType.fromMask(this.getTypeMask());
	}

	@Override
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	@Override
	public void setLocation(int location) {
		this.location = location;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public int getId() {
		return this.id;
	}

	// Posts the event only when this entry is the last one of the world list.
	@ObfuscatedName("up")
	@ObfuscatedSignature(
		garbageValue = "-1",
		signature = "(I)V"
	)
	public void postWorldListLoad(int dummy) {
		WorldEntry[] worlds = GameClientHolder.gameClient.getWorldList();
		// Compares by reference, so only this exact instance in the final slot qualifies. If the
		// method is called for every entry in list order, the event fires once. A null or empty
		// list posts nothing.
		if (worlds != null && worlds.length > 0 && worlds[worlds.length - 1] == this) {
			WorldListLoad event = new WorldListLoad(worlds);
			GameClientHolder.gameClient.getCallbacks().post(event);
		}

	}

	/**
	 * Does nothing until a minimap sprite exists. Both coordinates are shifted right by 7, which
	 * divides them by 128 and rounds toward negative infinity, before the world view's base is
	 * added.
	 */
	@ObfuscatedName("iv")
	@ObfuscatedSignature(
		garbageValue = "-73",
		signature = "(B)V"
	)
	static void updateMinimapSprite(byte dummy) {
		if (MinimapSprite.minimapSprite != null) {
			MinimapSprite.setCenter(MinimapSprite.minimapSprite, LocalPlayerHolder2.topLevelWorld.plane, (IntMath.stateHolderB.getLocalX(-184820238) >> 7) + LocalPlayerHolder2.topLevelWorld.baseX, (IntMath.stateHolderB.getLocalY((byte)0) >> 7) + LocalPlayerHolder2.topLevelWorld.baseY, false, 1621375896);
			// Drawing after setCenter makes the drawn sprite use the new center.
			MinimapSprite.minimapSprite.draw(627280439);
		}

	}

	@ObfuscatedName("oa")
	@ObfuscatedSignature(
		signature = "(Lcf;I)Z"
	)
	public static boolean hasFlag2(WorldEntry world, int dummy) {
		if (world == null) {
			// A null world throws here.
			world.checkPlayerCountFlag(dummy);
		}

		// True when typeMask shares any bit with the FLAG_2 mask.
		return (world.typeMask & FlagType.FLAG_2.getMask((byte)-49)) != 0;
	}
}
