/*
 * Holds a player's look as twelve equipment slot values, five color indices, a gender and a
 * transformedNpcId, and turns that state into renderable models. Slot values encode their kind by
 * range: 0 is empty, 256 up to itemIdOffset is an identity kit (value minus 256), itemIdOffset or
 * more is an item (value minus itemIdOffset), and 1 to 255 is neither. Most mutators end in
 * computeHash, which folds the state into a 64-bit key. getModel uses that key to read and fill
 * the shared compositeCache, and computeHash evicts the previous entry when the key moves. Kit
 * selection, gender changes and serialization map the seven body parts to slot indices through the
 * lazily filled SlotOrder.slotOrder table, and a script opcode handler that queues widget events
 * sits here as well.
 */
package osrs;

import java.util.Arrays;

import net.runelite.api.ColorTextureOverride;
import net.runelite.api.PlayerComposition;
import net.runelite.api.kit.KitType;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nt")
public class PlayerAppearance implements PlayerComposition {

	@ObfuscatedName("aa")
	@ObfuscatedGetter(
		intValue = 1337168761
	)
	final int itemIdOffset = ClientBuild.revision < 224 ? 512 : 2048;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lms;"
	)
	public static LinkedCache compositeCache = new LinkedCache(260);
	@ObfuscatedName("ag")
	@ObfuscatedSignature(
		signature = "Lrz;"
	)
	public static TimedLruCache hashIdMap = new TimedLruCache(16, Mode.DEFAULT);
	@ObfuscatedName("av")
	@ObfuscatedGetter(
		intValue = -1938952621
	)
	public static int hashId = 0;
	@ObfuscatedName("am")
	@ObfuscatedGetter(
		longValue = -5008107326758205095L
	)
	long hash;
	@ObfuscatedName("an")
	int[] colors;
	@ObfuscatedName("ay")
	int[] equipmentIds;
	@ObfuscatedName("ab")
	int[] defaultEquipmentIds;
	/**
	 * When the decoded value is not -1, buildModel, getModel and getCacheId use that NPC's config
	 * or key instead of the equipment slots.
	 */
	@ObfuscatedName("ax")
	public int transformedNpcId;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(
		longValue = -6813510075488761279L
	)
	long cachedHash;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "[Lid;"
	)
	ColorTextureOverride2[] colorTextureOverrides;
	@ObfuscatedName("ad")
	boolean dirty;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = -1679952395
	)
	public int bodyType;
	@ObfuscatedName("au")
	public int gender;

	/**
	 * Leaves every array null, so init or setComposition must run before any hashing or model
	 * building, because those index equipmentIds and colors directly.
	 */
	public PlayerAppearance() {
		this.dirty = false;
		this.bodyType = -1;
		this.gender = 0;
	}

	@ObfuscatedSignature(
		signature = "(Lnt;)V"
	)
	PlayerAppearance(PlayerAppearance other) {
		this.dirty = false;
		this.bodyType = -1;
		this.gender = 0;
		int[] otherEquipment = other.equipmentIds;
		int[] equipmentCopy = Arrays.copyOf(otherEquipment, otherEquipment.length);
		int[] otherDefaults = other.defaultEquipmentIds;
		int[] defaultsCopy = Arrays.copyOf(otherDefaults, otherDefaults.length);
		ColorTextureOverride2[] otherOverrides = other.colorTextureOverrides;

		ColorTextureOverride2[] overridesCopy;
		if (otherOverrides != null) {
			overridesCopy = Arrays.copyOf(otherOverrides, otherOverrides.length);
		} else {
			overridesCopy = null;
		}

		int[] otherColors = other.colors;
		int[] colorsCopy = Arrays.copyOf(otherColors, otherColors.length);
		// Passes the decoded gender and NPC id, because updateComposition scales them again when
		// it stores them; dirty is reset to false for the copy.
		this.init(defaultsCopy, equipmentCopy, overridesCopy, false, colorsCopy, other.gender * -1510071115, other.transformedNpcId * 1341181861, other.bodyType, 2001763745);
	}

	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "1357923970"
	)
	boolean isKitId(int id, int dummy) {
		// Kit range check. With an offset of 2048, 300 is kit 44, while 255 and 2048 are not kits.
		return id >= 256 && id < this.itemIdOffset;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "([I[I[Lid;Z[IIIII)V",
		garbageValue = "1644678246"
	)
	public void init(int[] defaults, int[] equipment, ColorTextureOverride2[] colorTextureOverrides, boolean dirty, int[] colors, int gender, int npcId, int bodyType, int dummy) {
		this.colorTextureOverrides = colorTextureOverrides;
		this.dirty = dirty;
		this.bodyType = bodyType;
		updateComposition(this, defaults, equipment, colors, gender, npcId, -1906712790);
	}

	@ObfuscatedName("ac")
	void updateGender(int gender) {
		if (this.gender * -274941745 != gender) {
			updateComposition(this, null, null, this.colors, gender, -1, 2056032799);
		}

	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(I)Lgm;",
		garbageValue = "-1982467986"
	)
	MutableModelData buildModel(int dummy) {
		int npcId = this.transformedNpcId;
		// An NPC transform short-circuits the slot data entirely.
		if (npcId * 1341181861 != -1) {
			return PlayerComparator.loadConfig(npcId * 1341181861, 153877283).buildModel(null, 546561462);
		} else {
			boolean notReady = false;

			// Checks readiness of all twelve slots before building anything, so a partly loaded
			// model is never returned.
			for (int slot = 0; slot < 12; ++slot) {
				int id = this.equipmentIds[slot];
				if (this.isKitId(id, -1936494107)) {
					IdentityKit kit = this.getKit(id, -844658006);
					if (kit != null && !IdentityKit.isValid(kit, -1057770776)) {
						notReady = true;
					}
				}

				if (this.isItemId(id, 1214294543) && !ItemDefinition.isWornModelReady(this.getItem(id, -1313002017), this.gender * -1510071115, (byte) 0)) {
					notReady = true;
				}
			}

			if (notReady) {
				return null;
			} else {
				// Kit and item ranges do not overlap, so each slot adds at most one part and
				// twelve entries always suffice.
				MutableModelData[] parts = new MutableModelData[12];
				int partCount = 0;

				// Kit slots use getModelSimple and item slots use getWornModel; a null part is
				// skipped and does not count.
				for (int slot = 0; slot < 12; ++slot) {
					int id = this.equipmentIds[slot];

					MutableModelData part;
					if (this.isKitId(id, -1415249076)) {
						IdentityKit kit = this.getKit(id, -1993314521);
						if (kit != null) {
							part = kit.getModelSimple((byte) 62);
						} else {
							part = null;
						}

						if (part != null) {
							parts[partCount++] = part;
						}
					}

					if (this.isItemId(id, 1301593269)) {
						ItemDefinition item = this.getItem(id, 1946277267);
						part = item.getWornModel(this.gender * -1510071115, -699783578);
						if (part != null) {
							parts[partCount++] = part;
						}
					}
				}

				MutableModelData combined = new MutableModelData(parts, partCount);

				// For each of the five color indices, the base key color is replaced by that
				// palette's entry, and a second key is replaced from the texture palette. An index
				// at or beyond a palette's length leaves that key unchanged; for example, index 5
				// against a palette of 4 entries is skipped.
				for (int index = 0; index < 5; ++index) {
					if (this.colors[index] < ColorPalette.palettes[index].length) {
						combined.replaceFaceColor(ColorKeys.keys[index], ColorPalette.palettes[index][this.colors[index]]);
					}

					if (this.colors[index] < TexturePalette.palettes[index].length) {
						combined.replaceFaceColor(ColorTable.keys[index], TexturePalette.palettes[index][this.colors[index]]);
					}
				}

				return combined;
			}
		}
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "(Lkr;ILkr;II)Lhr;",
		garbageValue = "-1667503042"
	)
	public ModelData2 getModel(SequenceDefinition sequence, int frame, SequenceDefinition secondarySequence, int secondaryFrame, int dummy) {
		int npcId = this.transformedNpcId;
		if (npcId * 1341181861 != -1) {
			return PlayerComparator.loadConfig(npcId * 1341181861, 1931061678).getNpcModel(sequence, frame, secondarySequence, secondaryFrame, null, 1947286994);
		} else {
			long key = this.hash;
			int[] equipment = this.equipmentIds;
			ModelData2 result;
			// A sequence may override the cape slot (primary) and the head slot (secondary) with
			// an item. The key is XORed with the id difference shifted to bit 40 or 48, so each
			// overridden look gets its own cache entry.
			if (sequence != null && (sequence.primaryOverride >= 0 || sequence.secondaryOverride >= 0)) {
				// Works on a copy so the override never changes the stored equipment or its hash.
				equipment = new int[12];
				System.arraycopy(this.equipmentIds, 0, equipment, 0, 12);

				if (sequence.primaryOverride >= 0) {
					key ^= (long) (sequence.primaryOverride - this.equipmentIds[BodySlot.CAPE.index]) << 40;
					// Override ids are in the 512-based item space; toItemId turns 600 into 2136
					// when the offset is 2048.
					equipment[BodySlot.CAPE.index] = this.toItemId(sequence.primaryOverride, -2032116280);
				}

				if (sequence.secondaryOverride >= 0) {
					key ^= (long) (sequence.secondaryOverride - this.equipmentIds[BodySlot.HEAD.index]) << 48;
					equipment[BodySlot.HEAD.index] = this.toItemId(sequence.secondaryOverride, -614817845);
				}
			}

			ModelData2 model = (ModelData2) LinkedCache.get(compositeCache, key);
			if (model == null) {
				boolean notReady = false;

				for (int slot = 0; slot < 12; ++slot) {
					int id = equipment[slot];
					if (this.isKitId(id, 1357923970)) {
						IdentityKit kit = this.getKit(id, -821076658);
						if (kit != null && !IdentityKit.isReady(kit, -1813167689)) {
							notReady = true;
						}
					}

					if (this.isItemId(id, 1201398915)) {
						ItemDefinition item = this.getItem(id, 114504517);
						if (!item.isWearReady(this.gender * -1510071115, 1620709545)) {
							notReady = true;
						}
					}
				}

				// while parts are still loading, fall back to the last model that was built
				if (notReady) {
					// The fallback is only tried when the remembered key is not -1; if that entry
					// has been evicted, null is returned.
					long previousKey = this.cachedHash;
					if (-1L != previousKey) {
						model = (ModelData2) LinkedCache.get(compositeCache, previousKey);
					}

					if (model == null) {
						return null;
					}
				}

				if (model == null) {
					// The build pass mirrors buildModel, but it uses the body and equip model
					// variants and applies per-slot overrides.
					MutableModelData[] parts = new MutableModelData[12];
					int partCount = 0;

					for (int slot = 0; slot < 12; ++slot) {
						int id = equipment[slot];
						MutableModelData part;
						if (this.isKitId(id, -1215923223)) {
							IdentityKit kit = this.getKit(id, -1568633827);
							if (kit != null) {
								part = kit.getModelForBody((byte) 6);
							} else {
								part = null;
							}

							if (part != null) {
								parts[partCount++] = part;
							}
						}

						if (this.isItemId(id, 1017927269)) {
							ItemDefinition item = this.getItem(id, -878459081);
							part = item.getEquipModel(this.gender * -1510071115, (byte) -37);
							if (part != null) {
								if (this.colorTextureOverrides != null) {
									ColorTextureOverride2 override = this.colorTextureOverrides[slot];
									if (override != null) {
										// The override colors are applied only when their count
										// equals the item's replacement color list; each one
										// replaces the item's matching replacement color.
										if (override.colors != null && item.colorToReplace != null && item.colorToReplaceWith.length == override.colors.length) {
											for (int index = 0; index < item.colorToReplace.length; ++index) {
												part.replaceFaceColor(item.colorToReplaceWith[index], override.colors[index]);
											}
										}

										// Textures follow the same rule, matched against the
										// item's textureToReplaceWith list.
										if (override.textures != null && item.textureToReplace != null && item.textureToReplaceWith.length == override.textures.length) {
											for (int index = 0; index < item.textureToReplace.length; ++index) {
												part.replaceFaceTexture(item.textureToReplaceWith[index], override.textures[index]);
											}
										}
									}
								}

								parts[partCount++] = part;
							}
						}
					}

					MutableModelData combined = new MutableModelData(parts, partCount);

					for (int index = 0; index < 5; ++index) {
						if (this.colors[index] < ColorPalette.palettes[index].length) {
							combined.replaceFaceColor(ColorKeys.keys[index], ColorPalette.palettes[index][this.colors[index]]);
						}

						if (this.colors[index] < TexturePalette.palettes[index].length) {
							combined.replaceFaceColor(ColorTable.keys[index], TexturePalette.palettes[index][this.colors[index]]);
						}
					}

					// The model is lit once with fixed parameters and stored under key. cachedHash
					// then records that key as the next fallback.
					result = MutableModelData.buildLightModel(combined, 64, 850, -30, -50, -30);
					compositeCache.put(result, key);
					this.cachedHash = key;
					model = result;
				}
			}

			// With no sequence, the result is model.copyBufferedA(true). Two sequences go through
			// SequenceDefinition.combine with both frames, and a single sequence uses its own
			// animateModel with its frame.
			if (sequence == null && secondarySequence == null) {
				result = model.copyBufferedA(true);
				return result;
			} else if (sequence != null && secondarySequence != null) {
				result = SequenceDefinition.combine(sequence, model, frame, secondarySequence, secondaryFrame, -839350680);
				return result;
			} else if (sequence != null) {
				result = sequence.animateModel(model, frame);
				return result;
			} else {
				result = secondarySequence.animateModel(model, secondaryFrame);
				return result;
			}
		}
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "331745613"
	)
	public void setGender(int gender, int dummy) {
		if (this.gender * -1510071115 != gender) {
			updateComposition(this, null, null, this.colors, gender, -1, 753047737);
		}

	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "1201398915"
	)
	boolean isItemId(int id, int dummy) {
		// Item range check: every value from itemIdOffset up counts as an item.
		return id >= this.itemIdOffset;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(II)Ljr;",
		garbageValue = "-821076658"
	)
	IdentityKit getKit(int id, int dummy) {
		// Kit definitions are addressed by slot value minus 256, so value 300 loads kit 44.
		return SceneObjectLayer.loadDefinitionCached(id - 256, -842872547);
	}

	@ObfuscatedName("aj")
	public void setTransform(int bodyType, int gender, short guard) {
		int currentGender = this.gender * -1510071115;
		boolean changed = currentGender != gender;
		this.gender = -230119011 * gender;
		if (changed) {
			if (this.bodyType * 1823439809 == bodyType) {
				for (int order = 0; order < 7; ++order) {
					// lazily fills the body part to equipment slot table
					if (SlotOrder.slotOrder == null) {
						SlotOrder.slotOrder = new int[7];
						SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
						SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
						SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
						SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
						SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
						SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
						SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
					}

					int slot = SlotOrder.slotOrder[order];
					// Only occupied slots below the item range are restored, so worn items stay in
					// place.
					if (this.equipmentIds[slot] > 0) {
						if (guard >= 253) {
							return;
						}

						if (this.equipmentIds[slot] < this.itemIdOffset) {
							this.equipmentIds[slot] = this.defaultEquipmentIds[slot];
						}
					}
				}
			} else {
				// This path runs when the default slot 0 holds an item; the torso is only reset
				// when hasOverride reports that the item frees it.
				if (this.defaultEquipmentIds[0] >= this.itemIdOffset) {
					if (this.hasOverride((byte) -50)) {
						if (guard >= 253) {
							return;
						}

						// Value 1 is above 0 and below the item range, so the loop below treats
						// the torso as kit-held and puts a fitting kit there.
						this.equipmentIds[BodySlot.TORSO.index] = 1;
					}
				} else {
					this.equipmentIds[BodySlot.TORSO.index] = 1;
				}

				for (int order = 0; order < 7; ++order) {
					if (SlotOrder.slotOrder == null) {
						SlotOrder.slotOrder = new int[7];
						SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
						SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
						SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
						SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
						SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
						SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
						SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
					}

					int slot = SlotOrder.slotOrder[order];
					int id = this.equipmentIds[slot];
					if (id > 0 && id < this.itemIdOffset) {
						int[] targetColors = this.equipmentIds;

						// picks the first enabled kit that fits this body part
						for (int kitId = 0; kitId < KitCount.count; ++kitId) {
							IdentityKit kit = SceneObjectLayer.loadDefinitionCached(kitId, -842872547);
							if (kit != null && !kit.isDisabled && IdentityKit.matchesSlot(kit, order, gender, -1352222285)) {
								if (SlotOrder.slotOrder == null) {
									SlotOrder.slotOrder = new int[7];
									SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
									SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
									SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
									SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
									SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
									SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
									SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
								}

								int target = SlotOrder.slotOrder[order];
								targetColors[target] = kitId + 256;
								break;
							}
						}
					}
				}
			}
		}

		// Re-runs updateComposition with the current arrays, which recomputes the hash and evicts
		// the old cache entry if the hash changed.
		this.refresh((byte) -38);
	}

	@ObfuscatedName("al")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "-84"
	)
	void refresh(byte dummy) {
		// The arrays passed in are the current non-null ones, so no defaults are generated and
		// only the stored fields and hash are refreshed.
		updateComposition(this, this.defaultEquipmentIds, this.equipmentIds, this.colors, this.gender * -1510071115, this.transformedNpcId * 1341181861, -708392653);
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "(Lvg;B)V",
		garbageValue = "42"
	)
	public void write(Buffer3 buffer, byte dummy) {
		buffer.writeByte(this.gender * -1510071115, (byte) 104);

		for (int order = 0; order < 7; ++order) {
			int[] equipment = this.equipmentIds;
			if (SlotOrder.slotOrder == null) {
				SlotOrder.slotOrder = new int[7];
				SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
				SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
				SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
				SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
				SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
				SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
				SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
			}

			int id = equipment[SlotOrder.slotOrder[order]];
			if (ClientBuild.revision >= 224) {
				if (id == 0) {
					buffer.writeShort(-1, 2059231589);
				} else {
					id -= 256;
					buffer.writeShort(id, 2059231589);
				}
			} else if (id == 0) {
				buffer.writeByte(-1, (byte) 91);
			} else {
				id -= 256;
				buffer.writeByte(id, (byte) 34);
			}
		}

		for (int index = 0; index < 5; ++index) {
			buffer.writeByte(this.colors[index], (byte) 121);
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(II)[I",
		garbageValue = "-1248861610"
	)
	int[] createDefaultEquipment(int gender, int dummy) {
		int[] equipment = new int[12];

		for (int part = 0; part < 7; ++part) {
			for (int kitId = 0; kitId < KitCount.count; ++kitId) {
				IdentityKit kit = SceneObjectLayer.loadDefinitionCached(kitId, -842872547);
				if (kit != null && !kit.isDisabled && IdentityKit.matchesSlot(kit, part, gender, 1376190939)) {
					if (SlotOrder.slotOrder == null) {
						SlotOrder.slotOrder = new int[7];
						SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
						SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
						SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
						SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
						SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
						SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
						SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
					}

					int slot = SlotOrder.slotOrder[part];
					equipment[slot] = kitId + 256;
					break;
				}
			}
		}

		return equipment;
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "484382774"
	)
	public int getCacheId(int dummy) {
		long key = this.hash;
		int npcId = this.transformedNpcId;
		if (npcId * 1341181861 != -1) {
			key = npcId * 1341181861 | 0xffffffffffff0000L;
		}

		Integer cacheId = (Integer) TimedLruCache.getEntry(hashIdMap, key, (short) 25885);
		if (cacheId == null) {
			// The id is taken before the increment and the counter is reduced after it: handing
			// out 65534 leaves 65535, which becomes 0.
			cacheId = hashId++;
			hashIdMap.put(key, cacheId, 1103185635);
			hashId %= 65535;
		}

		return cacheId;
	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(
		signature = "(II)I",
		garbageValue = "-2032116280"
	)
	int toItemId(int id, int dummy) {
		// Maps a 512-based item id onto the current offset: 600 becomes 2136 with an offset of
		// 2048 and stays 600 with 512.
		return id - 512 + this.itemIdOffset;
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "-50"
	)
	boolean hasOverride(byte dummy) {
		if (!this.isItemId(this.equipmentIds[0], 1906742487)) {
			return false;
		}

		ItemDefinition item = this.getItem(this.equipmentIds[0], 1025359026);
		return item.countOpIndex != BodySlot.LEGS.index && item.noteTemplate != BodySlot.LEGS.index;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "(IZI)V",
		garbageValue = "-839502089"
	)
	public void cycleKit(int part, boolean forward, int dummy) {
		int[] equipment = this.equipmentIds;
		if (SlotOrder.slotOrder == null) {
			SlotOrder.slotOrder = new int[7];
			SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
			SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
			SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
			SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
			SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
			SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
			SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
		}

		int kitId = equipment[SlotOrder.slotOrder[part]];
		if (kitId != 0) {
			// Converts the stored value back to a kit id before stepping; a kit value of 300
			// starts the search from kit 44.
			kitId -= 256;

			// steps through the kits, wrapping around, until one fits this body part
			IdentityKit kit;
			do {
				if (!forward) {
					--kitId;
					if (kitId < 0) {
						kitId = KitCount.count - 1;
					}
				} else {
					++kitId;
					if (kitId >= KitCount.count) {
						kitId = 0;
					}
				}

				kit = SceneObjectLayer.loadDefinitionCached(kitId, -842872547);
			} while (kit == null || kit.isDisabled || !IdentityKit.matchesSlot(kit, part, this.gender * -1510071115, -719933341));

			int[] target = this.equipmentIds;
			if (SlotOrder.slotOrder == null) {
				SlotOrder.slotOrder = new int[7];
				SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
				SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
				SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
				SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
				SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
				SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
				SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
			}

			int slot = SlotOrder.slotOrder[part];
			target[slot] = kitId + 256;
			computeHash(this, -2071624504);
		}

	}

	@ObfuscatedName("bk")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "1522250419"
	)
	public void setItem(int id, int dummy) {
		ItemDefinition item = PlayerActor.getNpcDefinition(id, (byte) -26);
		this.equipmentIds[item.category] = this.itemIdOffset + id;
		if (item.countOpIndex != -1) {
			this.equipmentIds[item.countOpIndex] = 0;
		}

		if (item.noteTemplate != -1) {
			this.equipmentIds[item.noteTemplate] = 0;
		}

		this.refresh((byte) -124);
	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(
		signature = "(II)Lkm;",
		garbageValue = "114504517"
	)
	ItemDefinition getItem(int id, int dummy) {
		// The inverse of the encoding in setItem: subtracts the offset before the lookup.
		return PlayerActor.getNpcDefinition(id - this.itemIdOffset, (byte) -29);
	}

	@ObfuscatedName("aw")
	@ObfuscatedSignature(
		signature = "(III)V",
		garbageValue = "1967131783"
	)
	public void setColor(int slot, int colorIndex, int dummy) {
		this.colors[slot] = colorIndex;
		this.refresh((byte) -84);
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "(IZB)V",
		garbageValue = "87"
	)
	public void cycleColor(int slot, boolean forward, byte dummy) {
		int colorIndex = this.colors[slot];
		if (!forward) {
			do {
				--colorIndex;

				if (colorIndex < 0) {
					colorIndex = ColorPalette.palettes[slot].length - 1;
				}
			} while (slot == 4 && colorIndex >= 8);
		} else {
			do {
				++colorIndex;
				if (colorIndex >= ColorPalette.palettes[slot].length) {
					colorIndex = 0;
				}
			} while (slot == 4 && colorIndex >= 8);
		}

		this.colors[slot] = colorIndex;
		computeHash(this, -1831735605);
	}

	@ObfuscatedName("ay")
	public void setComposition(int[] defaults, int[] equipment, int[] colors, int transform, int genderValue, int dummy) {
		if (defaults == null) {
			defaults = this.createDefaultEquipment(transform, -1248861610);
		}

		if (equipment == null) {
			equipment = this.createDefaultEquipment(transform, -1248861610);
		}

		this.defaultEquipmentIds = defaults;
		this.equipmentIds = equipment;
		this.colors = colors;
		this.gender = -230119011 * transform;
		this.transformedNpcId = genderValue * -400195539;
		computeHash(this, -2095815575);
	}

	@Override /* PlayerComposition */
	public void setTransformedNpcId(int npcId) {
		this.transformedNpcId = -400195539 * npcId;
	}

	@Override /* PlayerComposition */
	public ColorTextureOverride[] getColorTextureOverrides() {
		return this.colorTextureOverrides;
	}

	@Override /* PlayerComposition */
	public boolean isFemale() {
		// A decoded gender of 1 counts as female.
		return this.getGender() == 1;
	}

	@Override /* PlayerComposition */
	public int getGender() {
		return this.gender * -1510071115;
	}

	@Override /* PlayerComposition */
	public void setHash() {
		computeHash(this, -2095815575);
	}

	@Override /* PlayerComposition */
	public int[] getEquipmentIds() {
		// Returns the live slot array; changes made through it need setHash to take effect in the
		// cache.
		return this.equipmentIds;
	}

	@Override /* PlayerComposition */
	public int getEquipmentId(KitType type) {
		// Returns -1 for empty and kit slots; with an offset of 2048, value 6199 gives item 4151.
		int id = this.getEquipmentIds()[type.getIndex()];
		int offset = this.itemIdOffset;
		return id < offset ? -1 : id - offset;
	}

	@Override /* PlayerComposition */
	public int getKitId(KitType type) {
		int id = this.getEquipmentIds()[type.getIndex()];
		// Returns the kit id only for values in the kit range, so 300 gives 44, while 0 and item
		// values give -1.
		return id >= 256 && id < this.itemIdOffset ? id - 256 : -1;
	}

	@Override /* PlayerComposition */
	public int[] getColors() {
		return this.colors;
	}

	@ObfuscatedName("yq")
	@ObfuscatedSignature(
		signature = "(Lnt;[I[I[IIII)V",
		garbageValue = "2056032799"
	)
	public static void updateComposition(PlayerAppearance appearance, int[] defaults, int[] equipment, int[] colors, int gender, int npcId, int dummy) {
		if (appearance == null) {
			appearance.setComposition(defaults, defaults, defaults, gender, gender, gender);
		} else {
			int[] resolvedDefaults = defaults == null ? appearance.createDefaultEquipment(gender, -1248861610) : defaults;
			int[] resolvedEquipment = equipment == null ? appearance.createDefaultEquipment(gender, -1248861610) : equipment;
			appearance.defaultEquipmentIds = resolvedDefaults;
			appearance.equipmentIds = resolvedEquipment;
			appearance.colors = colors;
			appearance.gender = -230119011 * gender;
			appearance.transformedNpcId = -400195539 * npcId;
			computeHash(appearance, -2095815575);
		}

	}

	@ObfuscatedName("xz")
	@ObfuscatedSignature(
		signature = "(Lnt;IIS)V"
	)
	public static void applyGender(PlayerAppearance appearance, int bodyType, int gender, short guard) {
		if (appearance == null) {
			appearance.setTransform(bodyType, bodyType, guard);
		} else {
			int currentGender = appearance.gender * -1510071115;
			boolean changed = currentGender != gender;
			appearance.gender = -230119011 * gender;
			if (changed) {
				if (gender == bodyType) {
					for (int order = 0; order < 7; ++order) {
						if (SlotOrder.slotOrder == null) {
							SlotOrder.slotOrder = new int[7];
							SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
							SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
							SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
							SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
							SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
							SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
							SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
						}

						int slot = SlotOrder.slotOrder[order];
						int id = appearance.equipmentIds[slot];
						if (id > 0) {
							if (guard >= 253) {
								return;
							}

							if (appearance.equipmentIds[slot] < appearance.itemIdOffset) {
								appearance.equipmentIds[slot] = appearance.defaultEquipmentIds[slot];
							}
						}
					}
				} else {
					if (appearance.equipmentIds[0] >= appearance.itemIdOffset) {
						if (appearance.hasOverride((byte) -50)) {
							if (guard >= 253) {
								return;
							}

							// As in setTransform, value 1 marks the slot as kit-held so the
							// following loop gives it a fitting kit.
							appearance.equipmentIds[BodySlot.LEGS.index] = 1;
						}
					} else {
						appearance.equipmentIds[BodySlot.LEGS.index] = 1;
					}

					for (int order = 0; order < 7; ++order) {
						if (SlotOrder.slotOrder == null) {
							SlotOrder.slotOrder = new int[7];
							SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
							SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
							SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
							SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
							SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
							SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
							SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
						}

						int slot = SlotOrder.slotOrder[order];
						int id = appearance.equipmentIds[slot];
						if (id > 0 && id < appearance.itemIdOffset) {
							for (int kitId = 0; kitId < KitCount.count; ++kitId) {
								IdentityKit kit = SceneObjectLayer.loadDefinitionCached(kitId, -842872547);
								if (kit != null && !kit.isDisabled && IdentityKit.matchesSlot(kit, order, gender, -1352222285)) {
									if (SlotOrder.slotOrder == null) {
										SlotOrder.slotOrder = new int[7];
										SlotOrder.slotOrder[SlotOrder.SEVENTH.index] = BodySlot.JAW.index;
										SlotOrder.slotOrder[SlotOrder.SECOND.index] = BodySlot.LEGS.index;
										SlotOrder.slotOrder[SlotOrder.THIRD.index] = BodySlot.SHIELD.index;
										SlotOrder.slotOrder[SlotOrder.FOURTH.index] = BodySlot.TORSO.index;
										SlotOrder.slotOrder[SlotOrder.FIFTH.index] = BodySlot.ARMS.index;
										SlotOrder.slotOrder[SlotOrder.SIXTH.index] = BodySlot.WEAPON.index;
										SlotOrder.slotOrder[SlotOrder.FIRST.index] = BodySlot.HANDS.index;
									}

									int target = SlotOrder.slotOrder[order];
									appearance.equipmentIds[target] = kitId + 256;

									break;
								}
							}
						}
					}
				}
			}

			appearance.refresh((byte) -38);
		}

	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(
		signature = "(ILdp;ZI)I",
		garbageValue = "296306602"
	)
	static int runScriptOp(int opcode, ScriptData script, boolean primary, int dummy) {
		if (opcode != 1927 && opcode != 2927) {
			if (opcode == 1928) {
				Widget2 widget;
				if (primary) {
					widget = ReflectionExecutor.holder;
				} else {
					widget = ActiveScriptVars.defaultHolder;
				}

				int slot = ScriptStack.intStack[--ScriptStack.intStackPointer];
				if (slot >= 1 && slot <= 10) {
					ScriptEvent event = new ScriptEvent(slot, widget.id, widget.groupId, widget.itemId);
					ScriptStack.pending.add(event);
					return 1;
				} else {
					// A slot outside 1 to 10 is rejected with an exception.
					throw new RuntimeException();
				}
			} else if (opcode == 2928) {
				// Pops three ints at once; the slot was pushed last, so it sits at the top.
				ScriptStack.intStackPointer -= 3;
				int widgetId = ScriptStack.intStack[ScriptStack.intStackPointer];
				int groupId = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
				int slot = ScriptStack.intStack[ScriptStack.intStackPointer + 2];
				if (slot >= 1 && slot <= 10) {
					ScriptEvent event = new ScriptEvent(slot, widgetId, groupId, AssetStore.assetStore.lookupEntry(widgetId, (byte) 2).itemId);
					ScriptStack.pending.add(event);
					return 1;
				} else {
					throw new RuntimeException();
				}
			} else {
				return 2;
			}
		} else {
			// Nesting is capped at a depth of 10; reaching it raises an exception instead of
			// queueing.
			if (ScriptStack.depth >= 10) {
				throw new RuntimeException();
			} else {
				Widget2 widget;
				if (opcode >= 2000) {
					widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) -119);
				} else if (primary) {
					widget = ReflectionExecutor.holder;
				} else {
					widget = ActiveScriptVars.defaultHolder;
				}

				if (widget.scripts == null) {
					return 0;
				} else {
					ActorEvent event = new ActorEvent();
					event.sourceWidget = widget;
					event.params = widget.scripts;
					event.depth = ScriptStack.depth + 1;
					client.eventQueue.enqueue(event);
					return 1;
				}
			}
		}
	}

	@ObfuscatedName("mi")
	@ObfuscatedSignature(
		signature = "(Lnt;I)V"
	)
	public static void computeHash(PlayerAppearance appearance, int guard) {
		if (appearance == null) {
			appearance.updateGender(guard);

		} else {
			long previousHash = appearance.hash;
			long[] table = Buffer3.crc64Table;
			appearance.hash = -1L;

			// folds every byte of the equipment, overrides, colors and gender into the hash
			long current;
			for (int slot = 0; slot < 12; ++slot) {
				if (guard >= -1745258958) {
					return;
				}

				current = appearance.hash;
				int id = appearance.equipmentIds[slot];
				appearance.hash = table[(int) ((current ^ id >> 24) & 255L)] ^ current >>> 8;
				current = appearance.hash;
				appearance.hash = table[(int) ((current ^ id >> 16) & 255L)] ^ current >>> 8;
				current = appearance.hash;
				appearance.hash = table[(int) ((current ^ id >> 8) & 255L)] ^ current >>> 8;
				current = appearance.hash;
				appearance.hash = table[(int) ((current ^ id) & 255L)] ^ current >>> 8;
			}

			if (appearance.colorTextureOverrides != null) {
				for (int slot = 0; slot < appearance.colorTextureOverrides.length; ++slot) {
					if (appearance.colorTextureOverrides[slot] != null) {
						if (appearance.colorTextureOverrides[slot].colors != null) {
							for (int index = 0; index < appearance.colorTextureOverrides[slot].colors.length; ++index) {
								current = appearance.hash;
								appearance.hash = table[(int) ((current ^ appearance.colorTextureOverrides[slot].colors[index] >> 8) & 255L)]
										^ current >>> 8;
								current = appearance.hash;
								appearance.hash = table[(int) ((current ^ appearance.colorTextureOverrides[slot].colors[index]) & 255L)]
										^ current >>> 8;
							}
						}

						if (appearance.colorTextureOverrides[slot].textures != null) {
							for (int index = 0; index < appearance.colorTextureOverrides[slot].textures.length; ++index) {
								if (guard >= -1745258958) {
									return;
								}

								current = appearance.hash;
								appearance.hash = table[(int) ((current ^ appearance.colorTextureOverrides[slot].textures[index] >> 8) & 255L)] ^ current >>> 8;
								current = appearance.hash;
								appearance.hash = table[(int) ((current ^ appearance.colorTextureOverrides[slot].textures[index]) & 255L)]
										^ current >>> 8;
							}
						}
					}
				}
			}

			for (int index = 0; index < 5; ++index) {
				current = appearance.hash;
				// Only the low 8 bits of each color index enter the hash, so 3 and 259 fold
				// identically.
				appearance.hash = table[(int) ((current ^ appearance.colors[index]) & 255L)] ^ current >>> 8;
			}

			current = appearance.hash;
			int gender = appearance.gender * -1510071115;
			appearance.hash = table[(int) ((current ^ (long) gender) & 255L)] ^ current >>> 8;
			// Removes the old cache entry when the hash changed or the dirty flag is set. A
			// previous hash of 0, which is the state before the first computation, is never
			// evicted on a change alone.
			if (previousHash != 0L && previousHash != appearance.hash || appearance.dirty && guard < -1745258958) {
				compositeCache.remove(previousHash);
			}

		}
	}

}
