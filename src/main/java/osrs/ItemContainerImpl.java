/*
 * Holds a container's slots as two parallel arrays: slot i has item ids[i] with amount
 * quantities[i], and an id of -1 marks an empty slot. The query methods scan these arrays by slot
 * and wrap slots in new Item objects when asked. The container id comes from the node's hash key.
 * The static helpers stand apart: buildEntries turns the sprite fields that decodeMapData fills
 * into Mask objects and then clears those fields, evaluateCurve samples a keyframe curve outside
 * its key range, and resetState stores a client value and raises a change flag.
 */
package osrs;

import javax.annotation.Nonnull;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dx")
public class ItemContainerImpl extends Node2 implements ItemContainer {
	/**
	 * A new container has one empty slot (id -1, amount 0); every method indexes both arrays by
	 * the same slot, so they must keep equal lengths.
	 */
	@ObfuscatedName("an")
	int[] quantities = {0};
	@ObfuscatedName("ay")
	int[] ids = {-1};
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lup;")
	static NodeHashTable2 cache = new NodeHashTable2(32);
	@ObfuscatedName("aw")
	@ObfuscatedSignature(signature = "[Luv;")
	public static CachedStream[] entries;

	ItemContainerImpl() {
	}

	@Override
	public boolean contains(int itemId) {
		int[] itemIds = this.ids;
		for (int i : itemIds) {
			if (i == itemId) {
				return true;
			}

		}
		return false;
	}

	@Override
	public int count(int id) {
		int count = 0;
		for (int i = 0; i < this.ids.length; i++) {
			if (this.ids[i] == id) {
				int v = this.quantities[i];
				// a stacked slot holds the whole amount
				count += v;
			}

		}
		return count;
	}

	@Override
	@Nonnull
	public Item[] getItems() {
		// One Item per slot, empty slots included with id -1, so the array length always equals
		// size().
		Item[] items = new Item[this.ids.length];
		for (int i = 0; i < this.ids.length; i++) {
			items[i] = new Item(this.ids[i], this.quantities[i]);
		}
		return items;
	}

	@Override
	public int getId() {
		// The node hash key, narrowed to int, serves as the container id.
		return (int) this.getHash();
	}

	@Override
	public int size() {
		return this.ids.length;
	}

	@Override
	public int count() {
		int[] itemIds = this.ids;
		int count = 0;
		for (int i : itemIds) {
			if (i != -1) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int find(int id) {
		// Returns the first matching slot only, or -1 when no slot matches.
		for (int i = 0; i < this.ids.length; i++) {
			if (this.ids[i] == id) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Item getItem(int slot) {
		// Out-of-range and empty slots give null rather than an Item with id -1.
		if (slot >= 0 && slot < this.ids.length && this.ids[slot] != -1) {
			return new Item(this.ids[slot], this.quantities[slot]);
		}
		return null;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-637216950", signature = "(Lob;III)[Lvb;")
	public static Mask[] buildEntries(Archive fileGroup, int x, int y, int z) {
		if (!Base64Codec.loadArchiveEntry(fileGroup, x, y, 1793435471)) {
			return null;
		}
		Mask[] spriteDs = new Mask[SpriteData.spriteCount];
		for (int index = 0; index < SpriteData.spriteCount; index++) {
			Mask mask = spriteDs[index] = new Mask();
			mask.maxWidth = SharedRegistry.currentIndex;
			mask.maxHeight = SpriteData.maxHeight;
			mask.xOffset = SpriteIndexes.xOffsets[index];
			mask.yOffset = SpriteData.yOffsets[index];
			mask.width = SpriteData.widths[index];
			mask.height = SpriteSizes.heights[index];
			mask.palette = Clock.palette;
			mask.pixels = SpriteData.pixels[index];
		}
		// the decoded buffers are released once copied into the sprites
		SpriteIndexes.xOffsets = null;
		SpriteData.yOffsets = null;
		SpriteData.widths = null;
		SpriteSizes.heights = null;
		Clock.palette = null;
		SpriteData.pixels = null;
		return spriteDs;
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(garbageValue = "-1409806265", signature = "(I)I")
	static final int getCycle(int dummy) {
		// Returns InputHandler.mouseX directly.
		return InputHandler.mouseX;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "33", signature = "(Lfb;FZB)F")
	static float evaluateCurve(EnumUtil ks, float time, boolean atStart, byte dummy) {
		// A null curve or one without keys yields 0.
		if (ks == null || ks.getKeyCount(-937966569) == 0) {
			return 0.0F;
		}
		float startTime = ks.keys[0].time;
		float endTime = ks.keys[ks.getKeyCount(-914586749) - 1].time;
		float duration = endTime - startTime;
		// When all keys share one time, the curve is flat at the first value.
		if (duration == 0.0) {
			return ks.keys[0].value;
		}
		// how many whole curve lengths the time lies outside the key range
		float cycles = (time > endTime ? time - endTime : time - startTime) / duration;
		// For keys from 0 to 10 and time 12, cycles is 0.2, wholeCycles 0 and localTime 2; for
		// time 22 they are 1.2, 1 and 2.
		double wholeCycles = (int) cycles;
		float localTime = duration * Math.abs((float) (cycles - wholeCycles));
		double cycleCount = Math.abs(wholeCycles + 1.0);
		double halfCycles = cycleCount / 2.0;
		// parity is 0 when cycleCount is even and 0.5 when it is odd.
		float parity = (float) (halfCycles - (int) halfCycles);
		if (atStart) {
			// Mirrored repeat: with keys 0 to 10, time 12 (cycleCount 1, odd) samples at 10 - 2 =
			// 8, while time 22 (cycleCount 2, even) samples forward at 0 + 2 = 2.
			if (ks.startMode == SessionMode.MODE_4) {
				if (0.0 != parity) {
					localTime += startTime;
				} else {
					localTime = endTime - localTime;
				}
			} else if (ks.startMode != SessionMode.MODE_2 && ks.startMode != SessionMode.MODE_3) {
				if (ks.startMode == SessionMode.MODE_1) {
					// Extends along the first key's in-tangent slope; a zero tangent x would
					// divide by zero, so the value is held instead.
					if (ks.keys[0].inTangentX != 0.0) {
						return ks.keys[0].value - (startTime - time) * ks.keys[0].inTangentY / ks.keys[0].inTangentX;
					}
					return ks.keys[0].value;
				}
			} else {
				localTime = endTime - localTime;
			}
		} else if (ks.endMode == SessionMode.MODE_4) {
			if (parity == 0.0F) {
				localTime += startTime;
			} else {
				localTime = endTime - localTime;
			}
		} else if (ks.endMode == SessionMode.MODE_2 || ks.endMode == SessionMode.MODE_3) {
			// Plain repeat, and for MODE_3 the same wrapped time before the offset below.
			localTime += startTime;
		} else if (ks.endMode == SessionMode.MODE_1) {
			float outTangentX = ks.keys[ks.getKeyCount(-401018691) - 1].outTangentX;
			float outTangentY = ks.keys[ks.getKeyCount(-1075427705) - 1].outTangentY;
			float endValue = ks.keys[ks.getKeyCount(-1796500468) - 1].value;

			if (0.0 != outTangentX) {
				// Linear extension past the last key along its out-tangent slope, or a held value
				// when that tangent's x is zero.
				return endValue + (time - endTime) * outTangentY / outTangentX;
			}
			return endValue;
		}

		// Modes not handled above leave localTime as computed and pass it to interpolation
		// unchanged.
		float result = CurveMath.interpolate(ks, localTime, (byte) -30);
		// offset repeated cycles by the value change across the whole curve
		if (atStart && ks.startMode == SessionMode.MODE_3) {
			result = (float) ((double) result - (ks.keys[ks.getKeyCount(-76435372) - 1].value - ks.keys[0].value) * cycleCount);
		} else if (!atStart && ks.endMode == SessionMode.MODE_3) {
			result = (float) ((double) result + cycleCount * (ks.keys[ks.getKeyCount(-1765893839) - 1].value - ks.keys[0].value));
		}
		return result;
	}

	@ObfuscatedName("os")
	@ObfuscatedSignature(garbageValue = "64955812", signature = "(I)V")
	static final void resetState(int dummy) {
		// Stores a value derived from client.currentStateValue into savedStateValue and sets
		// FriendsChatHolder.stateChanged.
		client.savedStateValue = client.currentStateValue * -1811914909;
		FriendsChatHolder.stateChanged = true;
	}

}
