/*
 * Represents one ambient sound emitter: a rectangular area on a plane with a main sound id,
 * optional background sound ids and the mixer handle playing it. Instances sit in the static
 * ambientSounds list. updateSoundDefinition re-resolves the linked object definition, copies its
 * sound parameters and releases the playing handle whenever the sound id changes. The getters
 * expose the bounds as LocalPoints for the AmbientSoundEffect interface. Two static helpers are
 * also here: one queues a trackable at most once, the other loads and caches a ParamType by id.
 */
package osrs;

import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cs")
public final class AmbientSound extends Node2 implements AmbientSoundEffect {
	@ObfuscatedName("cl")
	@ObfuscatedSignature(
		signature = "Luk;"
	)
	static Connection sharedCache;
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Lpr;"
	)
	static CircularNodeList ambientSounds;
	@ObfuscatedGetter(
		intValue = 1069532165
	)
	@ObfuscatedName("ay")
	int plane;
	@ObfuscatedGetter(
		intValue = -1918020157
	)
	@ObfuscatedName("an")
	int minX;
	@ObfuscatedGetter(
		intValue = -492521873
	)
	@ObfuscatedName("au")
	int minY;
	@ObfuscatedGetter(
		intValue = 1297309625
	)
	@ObfuscatedName("ac")
	int sizeY;
	@ObfuscatedGetter(
		intValue = 531903743
	)
	@ObfuscatedName("ao")
	int maxY;
	@ObfuscatedGetter(
		intValue = -1201609771
	)
	@ObfuscatedName("am")
	int sizeX;
	@ObfuscatedGetter(
		intValue = -889091399
	)
	@ObfuscatedName("aq")
	int reverb;
	@ObfuscatedGetter(
		intValue = -1959928721
	)
	@ObfuscatedName("ae")
	int soundEffectId;
	@ObfuscatedGetter(
		intValue = -179344927
	)
	@ObfuscatedName("as")
	int spread;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Lbs;"
	)
	SoundHandle soundHandle;
	@ObfuscatedGetter(
		intValue = 1050964171
	)
	@ObfuscatedName("al")
	int dropOff;
	@ObfuscatedName("aj")
	int[] backgroundSoundEffectIds;
	@ObfuscatedName("aw")
	@ObfuscatedSignature(
		signature = "Lbs;"
	)
	SoundHandle backgroundHandle;
	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "Lkt;"
	)
	ObjectDefinition soundDefinition;
	@ObfuscatedGetter(
		intValue = 1508695851
	)
	@ObfuscatedName("ax")
	int maxX;

	static {
		ambientSounds = new CircularNodeList();
	}

	AmbientSound() {
	}

	@ObfuscatedName("yh")
	public int getMaxY() {
		return this.maxY;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		garbageValue = "-92",
		signature = "(B)V"
	)
	void updateSoundDefinition(byte garbage) {
		int previousId = this.soundEffectId;
		ObjectDefinition definition = ObjectDefinition.getImpostorOf(this.soundDefinition, -890466419);
		if(definition != null) {
			this.soundEffectId = definition.ambientSoundId;
			this.sizeX = definition.ambientSoundMin * 128;
			this.sizeY = definition.ambientSoundMax * 128;
			this.reverb = definition.multiVarbitIndex;
			this.dropOff = definition.multiDefault;
			this.backgroundSoundEffectIds = definition.multiIds;
		} else {
			this.soundEffectId = -1;
			this.sizeX = 0;
			this.sizeY = 0;
			this.reverb = 0;
			this.dropOff = 0;
			this.backgroundSoundEffectIds = null;
		}

		// Playback is stopped only when the id actually changed, so a refresh that keeps the same
		// id leaves the current handle playing.
		if(previousId != this.soundEffectId && this.soundHandle != null) {
			SoundMixer.mixer.unregister(this.soundHandle);
			this.soundHandle = null;
		}

	}

	@ObfuscatedName("ay")
	public int getRegionId() {
		// Taken from the local player's world, not from this sound's own position.
		return LocalPlayerHolder.localPlayer.world.getId();
	}

	@ObfuscatedName("ga")
	public int getMinX() {
		return this.minX;
	}

	@ObfuscatedName("ko")
	public void refresh() {
		this.updateSoundDefinition((byte)-92);
	}

	@ObfuscatedName("mb")
	public int getMaxX() {
		return this.maxX;
	}

	@Override
	public int[] getBackgroundSoundEffectIds() {
		return this.backgroundSoundEffectIds;
	}

	@Override
	public int getSoundEffectId() {
		return this.soundEffectId;
	}

	@Override
	public int getPlane() {
		return this.plane;
	}

	@Override
	public LocalPoint getMinPosition() {
		return new LocalPoint(this.getMinX(), this.getMinY(), this.getRegionId());
	}

	@Override
	public LocalPoint getMaxPosition() {
		return new LocalPoint(this.getMaxX(), this.getMaxY(), this.getRegionId());
	}

	@ObfuscatedName("rp")
	public int getMinY() {
		return this.minY;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		garbageValue = "-1022609164",
		signature = "(Lnc;I)V"
	)
	public static void addToActiveList(SoundTrackable trackable, int garbage) {
		// The contains check keeps each trackable in the pending list at most once.
		if(!PendingList.pending.contains(trackable)) {
			PendingList.pending.add(trackable);
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		garbageValue = "-2117537492",
		signature = "(II)Lju;"
	)
	public static ParamType loadSoundGroup(int id, int garbage) {
		ParamType group = (ParamType)LinkedCache.get(ParamType.paramCache, (long)id);
		if(group != null) {
			return group;
		} else {
			byte[] data = ParamType.archive.getFile(11, id, 6999984);
			group = new ParamType();
			if(data != null) {
				group.decode(new Buffer3(data), -1692066918);
			}

			group.postDecode(-237053825);
			ParamType.paramCache.put(group, (long)id);
			return group;
		}
	}
}
