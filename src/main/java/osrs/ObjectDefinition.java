/*
 * Holds one scenery object's definition and turns it into renderable models. decodeOpcodes fills
 * the fields from an opcode stream, then initDefaults derives any fields still unset and posts a
 * PostObjectComposition event. The model builders look up a lit model by a key made from objectId,
 * orientation and placement type. On a miss they call loadModelData, which fetches raw parts from
 * modelArchive through modelPartCache, then mirrors, rotates, recolors, scales and offsets them.
 * Impostor lookups choose another definition by a varbit or varp value, and the param methods keep
 * int or string params in a hash table checked against the client's param types. The caches and
 * the modelParts scratch array are static, so every definition shares them.
 */
package osrs;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.runelite.api.IterableHashTable;
import net.runelite.api.ObjectComposition;
import net.runelite.api.ParamHolder;
import net.runelite.api.events.PostObjectComposition;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * One instance per object id. The static caches hold models built from any instance, with keys
 * that include the object id.
 */
@ObfuscatedName("kt")
public class ObjectDefinition extends ListNode implements ParamHolder, ObjectComposition {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lob;")
	static Archive objectArchive;

	/**
	 * Read only by decodeOpcode: when true, a later model list (opcode 1 or 5) replaces one
	 * already decoded; when false, the later list's bytes are skipped.
	 */
	@ObfuscatedName("ab")
	static boolean membersWorld;

	@ObfuscatedName("qp")
	@ObfuscatedSignature(signature = "Ler;")
	static CacheIndex cacheIndex;

	/**
	 * Source of raw model files; model ids are masked to their low 16 bits before lookup, so the
	 * +65536 mirror marker never reaches the archive.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lob;")
	static Archive modelArchive;

	/**
	 * Scratch array for the untyped multi-part path of loadModelData. It holds up to four parts,
	 * so that path relies on modelIds having at most four entries. It is used only inside the
	 * modelPartCache lock.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "[Lgm;")
	static MutableModelData[] modelParts = new MutableModelData[4];

	/**
	 * Lit models shared by buildAnimatedModel, buildStaticModel and buildImpostorModel, which use
	 * the same key formula and so can serve each other's entries.
	 */
	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "Lms;")
	public static LinkedCache modelCache;

	/**
	 * Used only by buildModel. With useLazyTransform set it holds MutableModelData carrying
	 * lighting values and normals rather than a lit model.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lms;")
	public static LinkedCache litModelCache;

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Lms;")
	public static LinkedCache modelDataCache;

	/**
	 * Raw per-part models keyed by model id, or id + 65536 for the mirrored copy. loadModelData
	 * also locks on this object.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lms;")
	public static LinkedCache modelPartCache;

	/**
	 * Index i holds the replacement color for recolorSources[i]; both arrays come from opcode 40
	 * and have equal length.
	 */
	@ObfuscatedName("aj")
	short[] recolorTargets;

	/**
	 * Index i is the texture replaced by retextureTo[i]; both arrays come from opcode 41 and have
	 * equal length.
	 */
	@ObfuscatedName("as")
	short[] retextureFrom;

	@ObfuscatedName("aq")
	int[] modelIds;

	/**
	 * Parallel to modelIds when set by opcode 1, giving each model's placement type. Opcode 5 sets
	 * it to null, which means all models are parts of one type-10 model.
	 */
	@ObfuscatedName("ad")
	int[] modelTypes;

	@ObfuscatedName("by")
	public int[] multiIds;

	@ObfuscatedName("af")
	short[] recolorSources;

	/**
	 * Null until opcode 249 or setParam creates it; every param reader treats null as "no params".
	 */
	@ObfuscatedName("cu")
	@ObfuscatedSignature(signature = "Lud;")
	NodeHashTable params;

	@ObfuscatedName("aw")
	short[] retextureTo;

	@ObfuscatedGetter(intValue = -483889925)
	@ObfuscatedName("ae")
	public int objectId;

	/**
	 * Built by opcode 77 or 92 with one slot more than the ids read. The last slot holds the
	 * fallback id: the extra opcode-92 value, or -1 for opcode 77.
	 */
	@ObfuscatedName("bi")
	public int[] impostorIds;

	@ObfuscatedGetter(intValue = -1605216273)
	@ObfuscatedName("aa")
	public int sizeX;

	@ObfuscatedGetter(intValue = 819912421)
	@ObfuscatedName("ag")
	public int interactType;

	@ObfuscatedGetter(intValue = 1669790819)
	@ObfuscatedName("ah")
	public int sizeY;

	@ObfuscatedName("ai")
	public boolean clipped;

	/**
	 * Set by opcode 22; makes buildModel cache unlit MutableModelData with lighting values
	 * attached instead of a lit model.
	 */
	@ObfuscatedName("ak")
	boolean useLazyTransform;

	@ObfuscatedName("al")
	public String name;

	/**
	 * -1 by default and set to 0 by opcode 21. Any non-negative value makes the builders adjust
	 * the model against tileHeights and pass this value on.
	 */
	@ObfuscatedGetter(intValue = -138365223)
	@ObfuscatedName("ap")
	int animationId;

	/**
	 * -1 means unset; initDefaults replaces it with 0 or 1 unless opcode 19 supplied a value.
	 */
	@ObfuscatedGetter(intValue = -2107021073)
	@ObfuscatedName("ar")
	public int defaultInteract;

	@ObfuscatedGetter(intValue = -13254595)
	@ObfuscatedName("at")
	public int transformFlag;

	@ObfuscatedName("av")
	public boolean castsShadow;

	@ObfuscatedGetter(intValue = 885560145)
	@ObfuscatedName("az")
	public int ambientStrength;

	/**
	 * 65535 in the stream becomes -1, meaning no varp. It is consulted for impostor selection only
	 * when varbitId is -1.
	 */
	@ObfuscatedGetter(intValue = -80719137)
	@ObfuscatedName("ba")
	int varPlayerId;

	@ObfuscatedGetter(intValue = 974334681)
	@ObfuscatedName("bb")
	public int multiDefault;

	@ObfuscatedGetter(intValue = -768833837)
	@ObfuscatedName("bc")
	public int mapIconId;

	@ObfuscatedName("bd")
	public boolean hasClipping;

	/**
	 * 65535 in the stream becomes -1. When set, its value picks the impostorIds index and takes
	 * precedence over varPlayerId.
	 */
	@ObfuscatedGetter(intValue = -1546543647)
	@ObfuscatedName("be")
	int varbitId;

	@ObfuscatedName("bf")
	public boolean isLowPriority;

	/**
	 * Stored multiplied by a fixed constant at decode time; the builders multiply by a second
	 * constant and add 64 before lighting. brightness works the same way with a base of 768.
	 */
	@ObfuscatedName("bg")
	int contrast;

	/**
	 * Stored in multiplied form like contrast. loadModelData multiplies it back before comparing
	 * it with 128 and scaling, while resizeY and resizeZ are stored plain with 128 as the default.
	 */
	@ObfuscatedName("bh")
	int resizeX;

	/**
	 * Five menu slots filled by opcodes 30 to 34; an action named "Hidden" in any letter case is
	 * stored as null, like an absent one.
	 */
	@ObfuscatedName("bj")
	public String[] actions;

	@ObfuscatedGetter(intValue = -91447789)
	@ObfuscatedName("bk")
	public int ambientSoundMax;

	@ObfuscatedName("bl")
	public boolean isVisible;

	/**
	 * XORed with orientation > 3 in the typed path of loadModelData to decide whether the mirrored
	 * part is used.
	 */
	@ObfuscatedName("bm")
	boolean isMirrored;

	@ObfuscatedGetter(intValue = -2037454629)
	@ObfuscatedName("bn")
	public int ambientSoundId;

	/**
	 * Kept in multiplied form; decodeOpcode and setMapSceneId multiply in, and getMapSceneId
	 * multiplies back out.
	 */
	@ObfuscatedName("bo")
	public int mapSceneId;

	@ObfuscatedGetter(intValue = 848790897)
	@ObfuscatedName("bp")
	int offsetY;

	@ObfuscatedName("bq")
	boolean flagged;

	@ObfuscatedGetter(intValue = 1069601253)
	@ObfuscatedName("br")
	int offsetZ;

	@ObfuscatedGetter(intValue = 907266005)
	@ObfuscatedName("bs")
	public int multiVarbitIndex;

	/**
	 * -1 means unset; initDefaults derives it from interactType unless opcode 75 supplied it.
	 */
	@ObfuscatedGetter(intValue = 36905727)
	@ObfuscatedName("bt")
	public int interactMode;

	@ObfuscatedGetter(intValue = -229744341)
	@ObfuscatedName("bu")
	int offsetX;

	@ObfuscatedGetter(intValue = 244394303)
	@ObfuscatedName("bv")
	int resizeZ;

	@ObfuscatedGetter(intValue = -1380790185)
	@ObfuscatedName("bw")
	public int ambientSoundMin;

	@ObfuscatedGetter(intValue = 1055305427)
	@ObfuscatedName("bx")
	int resizeY;

	@ObfuscatedName("bz")
	int brightness;

	@ObfuscatedName("cx")
	public boolean isHidden;

	static {
		// Capacities are 30, 30, 4096 and 500; modelCache is then resized to 256.
		modelCache = new LinkedCache(30);
		litModelCache = new LinkedCache(30);
		modelDataCache = new LinkedCache(4096);
		modelPartCache = new LinkedCache(500);
		modelCache.resize(256);
	}

	/**
	 * Defaults that decodeOpcodes overwrites only for opcodes present in the stream; the -1 values
	 * mark fields that initDefaults or the lookups treat as absent.
	 */
	ObjectDefinition() {
		this.sizeX = 1;
		this.interactType = 2;
		this.sizeY = 1;
		this.clipped = false;
		this.useLazyTransform = false;
		this.name = "null";
		this.animationId = -1;
		this.defaultInteract = -1;
		this.transformFlag = -1;
		this.castsShadow = true;
		this.ambientStrength = 16;
		this.varPlayerId = -1;
		this.multiDefault = 0;
		this.mapIconId = -1;
		this.hasClipping = true;
		this.varbitId = -1;
		this.isLowPriority = false;
		this.contrast = 0;
		this.resizeX = 1920672640;
		this.actions = new String[5];
		this.ambientSoundMax = 0;
		this.isVisible = true;
		this.isMirrored = false;
		this.ambientSoundId = -1;
		this.mapSceneId = -826118953;
		this.offsetY = 0;
		this.flagged = false;
		this.offsetZ = 0;
		this.multiVarbitIndex = 0;
		this.interactMode = -1;
		this.offsetX = 0;
		this.resizeZ = 128;
		this.ambientSoundMin = 0;
		this.resizeY = 128;
		this.brightness = 0;
		this.isHidden = false;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(garbageValue = "47", signature = "(II[[IIIIB)Lhs;")
	public final Renderable2 buildModel(int type, int orientation, int[][] tileHeights, int x, int height, int y, byte dummy) {
		// Key example: objectId 5, orientation 2, type 10 gives (10<<3)+2+5120 = 5202 when
		// modelTypes is set, but 5120+2 = 5122 without types, since untyped definitions only build
		// type 10.
		long key = this.modelTypes == null ? (long) ((this.objectId << 10) + orientation) : (long) ((type << 3) + orientation + (this.objectId << 10));
		Renderable2 model = (Renderable2) LinkedCache.get(litModelCache, key);
		MutableModelData modelData;
		if (model == null) {
			// Null when no model matches the type or a part file is not yet available; the caller
			// then gets null and nothing is cached.
			modelData = this.loadModelData(type, orientation, (byte) 5);
			if (modelData == null) {
				return null;
			}

			if (!this.useLazyTransform) {
				model = MutableModelData.buildLightModel(modelData, this.contrast * -356279439 + 64, this.brightness * -619163633 + 768, -50, -10, -50);
			} else {
				// The lighting values are stored on the model and normals computed now; the
				// lighting itself is left to whatever consumes the MutableModelData.
				modelData.extraFlagsA = (short) (this.contrast * -356279439 + 64);
				modelData.extraFlagsB = (short) (this.brightness * -619163633 + 768);
				modelData.computeVertexNormals();
				model = modelData;
			}

			litModelCache.put((ListNode) model, key);
		}

		if (this.useLazyTransform) {
			// The copy, not the cached instance, is what goes on to terrain adjustment and is
			// returned.
			model = ((MutableModelData) model).copyWithFaceTypes();
		}

		// The terrain call is chosen by runtime type, because litModelCache may hold either a lit
		// ModelData2 or a MutableModelData.
		if (this.animationId >= 0) {
			if (model instanceof ModelData2) {
				model = ((ModelData2) model).snapToTerrain(tileHeights, x, height, y, true, this.animationId);
			} else if (model instanceof MutableModelData) {
				model = ((MutableModelData) model).shadeVerticesCore(tileHeights, x, height, y, true, this.animationId);
			}
		}

		return (Renderable2) model;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(II[[IIIILkr;II)Lhr;")
	public final ModelData2 buildAnimatedModel(int type, int orientation, int[][] tileHeights, int x, int height, int y, SequenceDefinition sequence, int frame, int dummy) {
		long key = this.modelTypes == null ? (long) ((this.objectId << 10) + orientation) : (long) ((type << 3) + orientation + (this.objectId << 10));
		// Shares modelCache and its key with buildStaticModel, so a model lit by either method is
		// reused by the other.
		ModelData2 model = (ModelData2) LinkedCache.get(modelCache, key);
		if (model == null) {
			MutableModelData mdl = this.loadModelData(type, orientation, (byte) 109);
			if (mdl == null) {
				return null;
			}

			model = MutableModelData.buildLightModel(mdl, this.contrast * -356279439 + 64, this.brightness * -619163633 + 768, -50, -10, -50);
			modelCache.put(model, key);
		}

		// With no sequence and no animationId, the cached instance itself is returned; otherwise a
		// frame of the sequence or a copy is produced, so later changes go to that result.
		if (sequence == null && this.animationId == -1) {
			return model;
		}

		ModelData2 animated = sequence != null ? sequence.animateModel(model, frame) : model.copyBufferedA(true);
		if (this.animationId >= 0) {
			// Passes false where buildStaticModel passes true to the same terrain call.
			animated = animated.snapToTerrain(tileHeights, x, height, y, false, this.animationId);
		}

		return animated;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(garbageValue = "1889550891", signature = "(II[[IIIII)Lhr;")
	public final ModelData2 buildStaticModel(int type, int orientation, int[][] tileHeights, int x, int height, int y, int dummy) {
		long key = this.modelTypes == null ? (long) ((this.objectId << 10) + orientation) : (long) ((type << 3) + orientation + (this.objectId << 10));
		ModelData2 mdl = (ModelData2) LinkedCache.get(modelCache, key);
		if (mdl == null) {
			MutableModelData modelData = this.loadModelData(type, orientation, (byte) 119);
			if (modelData == null) {
				return null;
			}

			mdl = MutableModelData.buildLightModel(modelData, this.contrast * -356279439 + 64, this.brightness * -619163633 + 768, -50, -10, -50);
			modelCache.put(mdl, key);
		}

		// Unlike buildAnimatedModel there is no copy here; the terrain call receives the cached
		// model directly.
		if (this.animationId >= 0) {
			mdl = mdl.snapToTerrain(tileHeights, x, height, y, true, this.animationId);
		}

		return mdl;
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(garbageValue = "1580354674", signature = "(III)I")
	public int resolveIntParam(int key, int defaultValue, int dummy) {
		// The default is returned when there is no table or no entry for the key; a found entry is
		// cast to IntParamValue.
		if (this.params != null) {
			IntParamValue param = (IntParamValue) NodeHashTable.findNodeFor(this.params, key);
			if (param != null) {
				defaultValue = param.value;
			}
		}

		return defaultValue;
	}

	@ObfuscatedName("al")
	@ObfuscatedSignature(signature = "(I)Lkt;")
	public final ObjectDefinition resolveImpostor(int dummy) {
		// A selector out of range falls back to the last impostorIds entry, and an entry of -1 yields
		// null.
		int impostorId;
		int index;
		// A varbit value takes precedence over a varp value read from BitMaskTables.scratchB;
		// impostorIds must be non-null here.
		if (this.varbitId != -1) {
			index = IndexedOption.getVarbit(this.varbitId, -1227667488);
		} else if (this.varPlayerId != -1) {
			index = BitMaskTables.scratchB[this.varPlayerId];
		} else {
			index = -1;
		}

		// Example: maxIndex 2 gives length 4. An index of 1 picks impostorIds[1], while an index
		// of 3, 7 or -1 picks impostorIds[3], the fallback slot.
		if (index >= 0 && index < this.impostorIds.length - 1) {
			impostorId = this.impostorIds[index];
		} else {
			impostorId = this.impostorIds[this.impostorIds.length - 1];
		}

		return impostorId != -1 ? ObjectDefinitionLoader.load(impostorId, 1769614231) : null;
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(garbageValue = "324905479", signature = "(I)Z")
	public final boolean checkModelsReady(int dummy) {
		// No models means nothing to wait for, so the definition counts as ready.
		if (this.modelIds == null) {
			return true;
		} else {
			boolean ready = true;

			for (int i = 0; i < this.modelIds.length; ++i) {
				// &= does not short-circuit, so every part is still queried after one reports not
				// ready.
				ready &= ObjectDefinition.modelArchive.isFileReady(this.modelIds[i] & '\uffff', 0, (byte) 81);
			}

			return ready;
		}
	}

	/**
	 * Must run after decodeOpcodes, since it fills only the fields the stream left unset and then
	 * posts the composition event.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(garbageValue = "4", signature = "(B)V")
	void initDefaults(byte stupidVariable) {
		if (this.defaultInteract == -1) {
			this.defaultInteract = 0;
			// An object counts as interactive by default when it has untyped models, or when its
			// first typed model is type 10.
			if (this.modelIds != null && (this.modelTypes == null || this.modelTypes[0] == 10)) {
				this.defaultInteract = 1;
			}

			// Any non-null action among the five slots also makes it interactive.
			for (int i = 0; i < 5; ++i) {
				if (this.actions[i] != null) {
					this.defaultInteract = 1;
				}
			}
		}

		if (this.interactMode == -1) {
			// interactType 0 (set by opcode 17) gives mode 0; any other value gives 1.
			this.interactMode = this.interactType == 0 ? 0 : 1;
		}

		this.postComposition();
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(garbageValue = "80", signature = "(IB)Z")
	public final boolean isModelReadyForType(int type, byte dummy) {
		// Typed definitions check only the first model whose type matches; no match means nothing
		// to load for that type, so it reports ready.
		if (this.modelTypes != null) {
			for (int i = 0; i < this.modelTypes.length; ++i) {
				if (this.modelTypes[i] == type) {
					return ObjectDefinition.modelArchive.isFileReady(this.modelIds[i] & '\uffff', 0, (byte) 116);
				}
			}

			return true;
		} else if (this.modelIds == null) {
			return true;
		} else if (type != 10) {
			// Untyped definitions only produce type-10 models, so other types have nothing to wait
			// for.
			return true;
		} else {
			boolean ready = true;

			for (int i = 0; i < this.modelIds.length; ++i) {
				ready &= ObjectDefinition.modelArchive.isFileReady(this.modelIds[i] & '\uffff', 0, (byte) 62);
			}

			return ready;
		}
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(garbageValue = "109", signature = "(IIB)Lgm;")
	final MutableModelData loadModelData(int type, int orientation, byte dummy) {
		// The lock covers modelPartCache and the shared modelParts array, whose slots are
		// overwritten on each multi-part load.
		synchronized (ObjectDefinition.modelPartCache) {
			MutableModelData model;
			if (this.modelTypes != null) {
				int modelTypeIdx = -1;

				// The first model listed with this type is used; later duplicates of the type are
				// ignored.
				for (int index = 0; index < this.modelTypes.length; ++index) {
					if (type == this.modelTypes[index]) {
						modelTypeIdx = index;
						break;
					}
				}

				if (modelTypeIdx == -1) {
					return null;
				}

				int modelId = this.modelIds[modelTypeIdx];
				// Example: isMirrored false with orientation 5 gives true, so id 1234 becomes
				// 66770 and the flipped copy is cached apart from the plain one.
				boolean hasMirroredModel = this.isMirrored ^ orientation > 3;
				if (hasMirroredModel) {
					modelId += 65536;
				}

				model = (MutableModelData) LinkedCache.get(ObjectDefinition.modelPartCache, modelId);
				if (model == null) {
					model = MutableModelData.loadModel(ObjectDefinition.modelArchive, modelId & '\uffff', 0);
					if (model == null) {
						return null;
					}

					if (hasMirroredModel) {
						// Flipped before caching, so the entry under the +65536 key is already
						// mirrored and is never flipped again.
						MutableModelData.flipModel(model);
					}

					ObjectDefinition.modelPartCache.put(model, modelId);
				}
			} else {
				if (type != 10) {
					return null;
				}

				if (this.modelIds == null) {
					return null;
				}

				boolean hasMirroredModel = this.isMirrored;
				if (type == 2 && orientation > 3) {
					hasMirroredModel = !hasMirroredModel;
				}

				int mdlCount = this.modelIds.length;
				model = null;

				int mdlIdx;
				for (mdlIdx = 0; mdlIdx < mdlCount; ++mdlIdx) {
					int mdlId = this.modelIds[mdlIdx];
					if (hasMirroredModel) {
						mdlId += 65536;
					}

					model = (MutableModelData) LinkedCache.get(ObjectDefinition.modelPartCache, mdlId);
					if (model == null) {
						model = MutableModelData.loadModel(ObjectDefinition.modelArchive, mdlId & '\uffff', 0);
						if (model == null) {
							return null;
						}

						if (hasMirroredModel) {
							MutableModelData.flipModel(model);
						}

						ObjectDefinition.modelPartCache.put(model, mdlId);
					}

					// With several parts each one is kept in modelParts and they are merged
					// afterwards; a single part is used as loaded.
					if (mdlCount > 1) {
						ObjectDefinition.modelParts[mdlIdx] = model;
					}
				}

				if (mdlCount > 1) {
					model = new MutableModelData(ObjectDefinition.modelParts, mdlCount);
				}
			}

			// resizeX is multiplied back from its stored form here and again for scaleVertices
			// below.
			boolean scaled = this.resizeX * 1044632439 != 128 || this.resizeY != 128 || this.resizeZ != 128;
			boolean translated = this.offsetX != 0 || this.offsetY != 0 || this.offsetZ != 0;
			// The flags passed are, in order: true when orientation is 0 with no scale or offset,
			// true when there is no recolor list, and true when there is no retexture list.
			model = new MutableModelData(model, orientation == 0 && !scaled && !translated, this.recolorSources == null, this.retextureFrom == null, true);
			// Type 4 at orientations 4 to 7 gets an extra 256-unit turn and a (45, 0, -45) shift
			// before the quarter-turn below.
			if (type == 4 && orientation > 3) {
				model.rotateYByAngle(256);
				model.translateVertices(45, 0, -45);
			}

			// Only the low two bits select the quarter-turn; for example 5 becomes 1, a 90-degree
			// rotation. Values above 3 have already been used for mirroring.
			orientation &= 3;
			if (orientation == 1) {
				model.rotateVerticesY90();
			} else if (orientation == 2) {
				model.rotateVerticesY180();
			} else if (orientation == 3) {
				model.rotateVerticesY270Ccw();
			}

			int i;
			if (this.recolorSources != null) {
				for (i = 0; i < this.recolorSources.length; ++i) {
					// recolorTargets is indexed with the same i, relying on both arrays having
					// been filled together by opcode 40.
					model.replaceFaceColor(this.recolorSources[i], this.recolorTargets[i]);
				}
			}

			if (this.retextureFrom != null) {
				for (i = 0; i < this.retextureFrom.length; ++i) {
					model.replaceFaceTexture(this.retextureFrom[i], this.retextureTo[i]);
				}
			}

			if (scaled) {
				// Scaling follows rotation and recoloring, and the offset is applied last, so
				// offsets are not scaled.
				model.scaleVertices(this.resizeX * 1044632439, this.resizeY, this.resizeZ);
			}

			if (translated) {
				model.translateVertices(this.offsetX, this.offsetY, this.offsetZ);
			}

			return model;
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(garbageValue = "-2095376887", signature = "(ILjava/lang/String;I)Ljava/lang/String;")
	public String resolveStringParam(int key, String defaultValue, int dummy) {
		// Delegates lookup and default handling to ActiveTask.getParamString, which is given the
		// table even when it is null.
		return ActiveTask.getParamString(this.params, key, defaultValue, -1391278458);
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "93002290", signature = "(Lvg;I)V")
	void decodeOpcodes(Buffer3 buffer, int dummy) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 212153210);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, (byte) 0);
		}
	}

	@ObfuscatedName("aw")
	@ObfuscatedSignature(garbageValue = "75", signature = "(B)Z")
	public boolean hasImpostorOrMulti(byte dummy) {
		// Without impostors the definition's own ambient sound or multiIds decide; with impostors
		// each non-(-1) entry is loaded and checked, and this definition's own fields are ignored.
		if (this.impostorIds == null) {
			return this.ambientSoundId != -1 || this.multiIds != null;
		} else {
			for (int i = 0; i < this.impostorIds.length; ++i) {
				int impostorId = this.impostorIds[i];
				if (impostorId != -1) {
					ObjectDefinition impostor = ObjectDefinitionLoader.load(impostorId, 52175548);
					if (impostor.ambientSoundId != -1 || impostor.multiIds != null) {
						return true;
					}
				}
			}

			return false;
		}
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(garbageValue = "0", signature = "(Lvg;IB)V")
	void decodeOpcode(Buffer3 buffer, int opcode, byte dummy) {
		int i;
		int count;
		if (opcode == 1) {
			// Each entry is a 2-byte id plus a 1-byte type, hence count * 3 bytes when the list is
			// skipped.
			count = Buffer3.readUnsignedByte(buffer, -1468006531);
			if (count > 0) {
				if (this.modelIds != null && !ObjectDefinition.membersWorld) {
					buffer.offset += count * 3;
				} else {
					this.modelTypes = new int[count];
					this.modelIds = new int[count];

					for (i = 0; i < count; ++i) {
						this.modelIds[i] = buffer.readUnsignedShort(-1831639101);
						this.modelTypes[i] = Buffer3.readUnsignedByte(buffer, -2051033386);
					}
				}
			}
		} else if (opcode == 2) {
			this.name = buffer.readString((byte) 1);
		} else if (opcode == 5) {
			// Ids only, 2 bytes each; the list clears modelTypes and returns early after reading.
			count = Buffer3.readUnsignedByte(buffer, -456170812);
			if (count > 0) {
				if (this.modelIds == null || ObjectDefinition.membersWorld) {
					this.modelTypes = null;
					this.modelIds = new int[count];

					for (i = 0; i < count; ++i) {
						this.modelIds[i] = buffer.readUnsignedShort(-2032807439);
					}
					return;
				}

				buffer.offset += count * 2;
			}
		} else if (opcode == 14) {
			this.sizeX = Buffer3.readUnsignedByte(buffer, 7823711);
		} else if (opcode == 15) {
			this.sizeY = Buffer3.readUnsignedByte(buffer, 43876411);
		} else if (opcode == 17) {
			this.interactType = 0;
			this.castsShadow = false;
		} else if (opcode == 18) {
			this.castsShadow = false;
		} else if (opcode == 19) {
			this.defaultInteract = Buffer3.readUnsignedByte(buffer, -854418488);
		} else if (opcode == 21) {
			this.animationId = 0;
		} else if (opcode == 22) {
			this.useLazyTransform = true;
		} else if (opcode == 23) {
			this.clipped = true;
		} else if (opcode == 24) {
			this.transformFlag = buffer.readUnsignedShort(-1938247095);
			// 65535 is the stream's "none" value and is stored as -1.
			if (this.transformFlag == 65535) {
				this.transformFlag = -1;
			}
		} else if (opcode == 27) {
			this.interactType = 1;
		} else if (opcode == 28) {
			this.ambientStrength = Buffer3.readUnsignedByte(buffer, -933119168);
		} else if (opcode == 29) {
			// Stored in multiplied form; see the contrast field for how the builders undo it.
			this.contrast = buffer.readUnsignedByte(1930498200) * 143115665;
		} else if (opcode == 39) {
			this.brightness = buffer.readUnsignedByte(1855674247) * 2139850071;
		} else if (opcode >= 30 && opcode < 35) {
			// Opcodes 30 to 34 map to action slots 0 to 4.
			this.actions[opcode - 30] = buffer.readString((byte) 1);
			if (this.actions[opcode - 30].equalsIgnoreCase("Hidden")) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			count = Buffer3.readUnsignedByte(buffer, 325560760);
			this.recolorSources = new short[count];
			this.recolorTargets = new short[count];

			for (i = 0; i < count; ++i) {
				this.recolorSources[i] = (short) buffer.readUnsignedShort(-1863499449);
				this.recolorTargets[i] = (short) buffer.readUnsignedShort(-1591998094);
			}
		} else if (opcode == 41) {
			count = Buffer3.readUnsignedByte(buffer, -1602895885);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];

			for (i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short) buffer.readUnsignedShort(-1635108388);
				this.retextureTo[i] = (short) buffer.readUnsignedShort(-2062958120);
			}
		} else if (opcode == 61) {
			// Opcodes 61, 69 and 81 have their payload read and discarded so the stream stays
			// aligned for the next opcode.
			buffer.readUnsignedShort(-2033639366);
		} else if (opcode == 62) {
			this.isMirrored = true;
		} else if (opcode == 64) {
			this.hasClipping = false;
		} else if (opcode == 65) {
			// Stored in multiplied form; loadModelData multiplies it back.
			this.resizeX = buffer.readUnsignedShort(-1555013331) * -1998260665;
		} else if (opcode == 66) {
			this.resizeY = buffer.readUnsignedShort(-1870068319);
		} else if (opcode == 67) {
			this.resizeZ = buffer.readUnsignedShort(-1799878408);
		} else if (opcode == 68) {
			this.mapSceneId = buffer.readUnsignedShort(-1746888790) * 826118953;
		} else if (opcode == 69) {
			Buffer3.readUnsignedByte(buffer, -97768784);
		} else if (opcode == 70) {
			// Offsets are signed bytes, so each axis ranges from -128 to 127.
			this.offsetX = buffer.readSignedByte((byte) -18);
		} else if (opcode == 71) {
			this.offsetY = buffer.readSignedByte((byte) -29);
		} else if (opcode == 72) {
			this.offsetZ = buffer.readSignedByte((byte) -107);
		} else if (opcode == 73) {
			this.isLowPriority = true;
		} else if (opcode == 74) {
			this.flagged = true;
		} else if (opcode == 75) {
			this.interactMode = Buffer3.readUnsignedByte(buffer, -482460321);
		} else if (opcode != 77 && opcode != 92) {
			if (opcode == 78) {
				this.ambientSoundId = buffer.readUnsignedShort(-1873934428);
				this.ambientSoundMin = Buffer3.readUnsignedByte(buffer, -2137530578);
				this.ambientSoundMax = Buffer3.readUnsignedByte(buffer, -681435465);
			} else if (opcode == 79) {
				// Opcode 79 also sets the ambient sound range, overwriting any set by opcode 78.
				this.multiVarbitIndex = buffer.readUnsignedShort(-2131665796);
				this.multiDefault = buffer.readUnsignedShort(-1653628003);
				this.ambientSoundMin = Buffer3.readUnsignedByte(buffer, -1144166249);
				this.ambientSoundMax = Buffer3.readUnsignedByte(buffer, -409985204);
				count = Buffer3.readUnsignedByte(buffer, -1139530610);
				this.multiIds = new int[count];

				for (i = 0; i < count; ++i) {
					this.multiIds[i] = buffer.readUnsignedShort(-1772178367);
				}
			} else if (opcode == 81) {
				Buffer3.readUnsignedByte(buffer, -1947653122);
			} else if (opcode == 82) {
				this.mapIconId = buffer.readUnsignedShort(-1707350000);
			} else if (opcode == 89) {
				this.isVisible = false;
			} else if (opcode == 90) {
				this.isHidden = true;
			} else if (opcode == 249) {
				// Params read here are merged into the table created so far, or into a new one.
				this.params = IndexedOption.readNodeTable(buffer, this.params, -1569076235);
			}
		} else {
			this.varbitId = buffer.readUnsignedShort(-1591543178);
			if (this.varbitId == 65535) {
				this.varbitId = -1;
			}

			this.varPlayerId = buffer.readUnsignedShort(-1886088870);
			if (this.varPlayerId == 65535) {
				this.varPlayerId = -1;
			}

			i = -1;
			// Only opcode 92 carries the extra fallback id; for opcode 77 the fallback slot stays
			// -1.
			if (opcode == 92) {
				i = buffer.readUnsignedShort(-2114009558);
				if (i == 65535) {
					i = -1;
				}
			}

			int maxIndex = Buffer3.readUnsignedByte(buffer, -232215417);
			// Example: maxIndex 2 reads three ids into slots 0 to 2, and slot 3 receives the
			// fallback.
			this.impostorIds = new int[maxIndex + 2];

			for (int index = 0; index <= maxIndex; ++index) {
				this.impostorIds[index] = buffer.readUnsignedShort(-1839303176);
				if (this.impostorIds[index] == 65535) {
					this.impostorIds[index] = -1;
				}
			}

			this.impostorIds[maxIndex + 1] = i;
		}
	}

	@ObfuscatedName("ay")
	public int[] getMultiIds() {
		return multiIds;
	}

	@ObfuscatedName("br")
	public int getAmbientSoundId() {
		return ambientSoundId;
	}

	@ObfuscatedName("em")
	public int getSizeY2() {
		return sizeY;
	}

	@ObfuscatedName("ew")
	@ObfuscatedSignature(signature = "()Lkt;")
	public ObjectDefinition getImpostorDefinition() {
		// Delegates to getImpostorOf, which repeats resolveImpostor's selection on this instance.
		return getImpostorOf(this, -890466419);
	}

	@ObfuscatedName("fv")
	@ObfuscatedSignature(signature = "(II[[IIIILkr;I)Lhr;")
	public ModelData2 buildFramedModel(int type, int orientation, int[][] tileHeights, int x, int height, int y, SequenceDefinition sequence, int frame) {
		// Uses buildImpostorModel with this definition, which follows the same path as
		// buildAnimatedModel.
		return buildImpostorModel(this, type, orientation, tileHeights, x, height, y, sequence, frame, -1235032849);
	}

	@ObfuscatedName("gt")
	public boolean areModelsReady() {
		return checkModelsReady(324905479);
	}

	@ObfuscatedName("hs")
	public void postComposition() {
		// Listeners receive this instance itself, after initDefaults has filled its unset fields.
		PostObjectComposition composition = new PostObjectComposition(this);
		AnimatedObject.gameClient.getCallbacks().post(composition);
	}

	@ObfuscatedName("lb")
	@ObfuscatedSignature(signature = "(II[[IIII)Lhs;")
	public Renderable2 buildModelSimple(int type, int orientation, int[][] tileHeights, int x, int height, int y) {
		return buildModel(type, orientation, tileHeights, x, height, y, (byte) 47);
	}

	@ObfuscatedName("lf")
	public int getSizeX2() {
		return sizeX;
	}

	@ObfuscatedName("mg")
	public int getMultiDefault() {
		return this.multiDefault;
	}

	@ObfuscatedName("nb")
	@ObfuscatedSignature(signature = "(ILtp;)V")
	public void setParam(int id, Node2 param) {
		ParamType type = AnimatedObject.gameClient.getParamType(id);
		// The value's class must agree with the client's declared type for this id, or an
		// exception is thrown before anything is stored.
		if (type.isString() != (param instanceof ParamStringValue)) {
			if (type.isString()) {
				throw new IllegalArgumentException("trying to put int into string param");
			} else {
				throw new IllegalArgumentException("trying to put string into int param");
			}
		} else {
			// The table is created with 16 buckets on first use.
			if (this.getParams() == null) {
				this.setParams(new NodeHashTable(16));
			}

			this.getParams().put(param, id);
		}
	}

	@ObfuscatedName("on")
	@ObfuscatedSignature(signature = "(II)Lgm;")
	public MutableModelData getModelData(int type, int orientation) {
		return loadModelData(type, orientation, (byte) 119);
	}

	@Override
	public IterableHashTable getParams() {
		return params;
	}

	@Override
	public void setParams(IterableHashTable params) {
		this.params = (NodeHashTable) params;
	}

	@Override
	public int getId() {
		return objectId;
	}

	@Override
	public int[] getImpostorIds() {
		return impostorIds;
	}

	@Override
	public int getVarbitId() {
		return varbitId;
	}

	@Override
	public void setMapSceneId(int mapSceneId) {
		// Converted to the multiplied stored form so getMapSceneId and decodeOpcode agree on it.
		this.mapSceneId = mapSceneId * 826118953;
	}

	@Override
	public int getVarPlayerId() {
		return varPlayerId;
	}

	@Override
	public int getMapSceneId() {
		return -586893031 * mapSceneId;
	}

	@Override
	public void setValue(int key, String str) {
		this.setParam(key, new ParamStringValue(str));
	}

	@Override
	public int getMapIconId() {
		return mapIconId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setValue(int key, int intValue) {
		this.setParam(key, new IntParamValue(intValue));
	}

	@Override
	public ObjectComposition getImpostor() {
		return getImpostorDefinition();
	}

	@Override
	public int getSizeY() {
		return sizeY;
	}

	@Override
	public String[] getActions() {
		return actions;
	}

	@Override
	public int getSizeX() {
		return sizeX;
	}

	@Override
	public int getIntValue(int key) {
		// A stored value wins. Without one, the type's default is returned for int params, and
		// string params throw.
		Node2 param = getParam(key);
		if (param != null) {
			return ((IntParamValue) param).getValue();
		} else {
			ParamType type = AnimatedObject.gameClient.getParamType(key);
			if (type.isString()) {
				throw new IllegalArgumentException("trying to get int from string param");
			} else {
				return type.getDefaultInt();
			}
		}
	}

	@Override
	public void setMapIconId(int mapIconId) {
		this.mapIconId = mapIconId;
	}

	@Override
	public String getStringValue(int id) {
		// A stored value wins. Without one, the type's default is returned for string params, and
		// int params throw.
		Node2 param = getParam(id);
		if (param != null) {
			return (String) ((ParamStringValue) param).getRawValue();
		} else {
			ParamType type = AnimatedObject.gameClient.getParamType(id);
			if (!type.isString()) {
				throw new IllegalArgumentException("trying to get string from int param");
			} else {
				return type.getDefaultString();
			}
		}
	}

	@ObfuscatedName("sq")
	public boolean hasVisibleImpostors() {
		return hasImpostorOrMulti((byte) 75);
	}

	@ObfuscatedName("ty")
	@ObfuscatedSignature(signature = "(I)Ltp;")
	public Node2 getParam(int key) {
		// Returns null both when there is no table and when the key is absent.
		return getParams() == null ? null : (Node2) getParams().get(key);
	}

	@ObfuscatedName("tz")
	public int getAmbientSoundMin() {
		return ambientSoundMin;
	}

	@ObfuscatedName("vp")
	public int getMultiVarbitIndex() {
		return multiVarbitIndex;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-1108878878", signature = "(Lob;Lob;IZI)Lfq;")
	public static AsyncModelLoader loadAsyncModel(Archive archive1, Archive archive2, int fileId, boolean byFile, int dummy) {
		// fileId packs the group in its high 16 bits and the file in its low 16; for example
		// 0x00030005 gives group 3, file 5.
		int group = fileId >> 16 & 65535;
		int file = 65535 & fileId;
		byte[] data = Archive.getFile(archive1, group, file, 1962582743);
		if (data == null) {
			return null;
		} else {
			// Bytes 1 and 2 of the first file form a big-endian child id, which is looked up in
			// archive2 as a file of group 0 or as a group with file 0, depending on byFile.
			int childId = ((data[1] & 255) << 8) + (data[2] & 255);
			byte[] childData;
			if (byFile) {
				childData = Archive.getFile(archive2, 0, childId, 1730694970);
			} else {
				childData = Archive.getFile(archive2, childId, 0, 575109240);
			}

			if (childData == null) {
				return null;
			} else {
				if (ExecutorHolder.executor == null) {
					// The pool is created on first use and shared afterwards; for example 8
					// processors give up to 8 threads and a queue of 900 tasks.
					AsyncModelLoader.threadCount = Runtime.getRuntime().availableProcessors();
					ExecutorHolder.executor = new ThreadPoolExecutor(0, AsyncModelLoader.threadCount, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(AsyncModelLoader.threadCount * 100 + 100), new LoaderRejectionHandler());
				}

				try {
					return new AsyncModelLoader(archive1, archive2, fileId, byFile);
				} catch (Exception e) {
					// A failure while constructing the loader also yields null, the same as a
					// missing file.
					return null;
				}
			}
		}
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-25", signature = "(B)V")
	public static void clearModelCache(byte stupid) {
		// Clears the shared registry of object caches; the static LinkedCaches of this class are
		// left as they are.
		CacheRegistry.objectCaches.clear();
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(Lkt;I)Lkt;")
	public static ObjectDefinition getImpostorOf(ObjectDefinition definition, int dummy) {
		if (definition == null) {
			return definition.resolveImpostor(dummy);
		} else {
			// When neither a varbit nor a varp is set, index stays -1 and the fallback slot at the
			// end of impostorIds is used.
			int index = -1;
			if (definition.varbitId != -1) {
				index = IndexedOption.getVarbit(definition.varbitId, -1227667488);
			} else if (definition.varPlayerId != -1) {
				index = BitMaskTables.scratchB[definition.varPlayerId];
			}

			int impostorId;
			if (index >= 0 && index < definition.impostorIds.length - 1) {
				impostorId = definition.impostorIds[index];
			} else {
				impostorId = definition.impostorIds[definition.impostorIds.length - 1];
			}

			return impostorId != -1 ? ObjectDefinitionLoader.load(impostorId, 1769614231) : null;
		}
	}

	@ObfuscatedName("hh")
	@ObfuscatedSignature(garbageValue = "-1235032849", signature = "(Lkt;II[[IIIILkr;II)Lhr;")
	public static ModelData2 buildImpostorModel(ObjectDefinition definition, int type, int orientation, int[][] tileHeights, int x, int height, int y, SequenceDefinition sequence, int frame, int dummy) {
		if (definition == null) {
			return definition.buildAnimatedModel(type, type, tileHeights, type, type, type, sequence, type, type);
		} else {
			// Same key as the instance builders, with the terms in a different order, so its
			// entries in modelCache are shared with buildAnimatedModel and buildStaticModel.
			long key = definition.modelTypes == null ? (long) ((definition.objectId << 10) + orientation) : (long) ((definition.objectId << 10) + orientation + (type << 3));
			ModelData2 model = (ModelData2) LinkedCache.get(ObjectDefinition.modelCache, key);
			if (model == null) {
				MutableModelData modelData = definition.loadModelData(type, orientation, (byte) 109);
				if (modelData == null) {
					return null;
				}

				model = MutableModelData.buildLightModel(modelData, definition.contrast * -356279439 + 64, definition.brightness * -619163633 + 768, -50, -10, -50);
				ObjectDefinition.modelCache.put(model, key);
			}

			// As in buildAnimatedModel, the cached instance is returned untouched only when
			// neither a sequence nor animationId applies.
			if (sequence == null && definition.animationId == -1) {
				return model;
			} else {
				ModelData2 animated = sequence != null ? sequence.animateModel(model, frame) : model.copyBufferedA(true);
				if (definition.animationId >= 0) {
					animated = animated.snapToTerrain(tileHeights, x, height, y, false, definition.animationId);
				}

				return animated;
			}
		}
	}

	@ObfuscatedName("ob")
	@ObfuscatedSignature(garbageValue = "-74", signature = "(Lvg;IB)V")
	static void saveDefinition(Buffer3 buffer, int index, byte stupid) {
		// The record is always written through CacheWriter; the random-access file is written only
		// when it is open, starting from position 0.
		CacheWriter.writeRecord(buffer.array, index, -2050720647);
		if (DiskCache.randomFile != null) {
			try {
				DiskCache.randomFile.seek(0L);
				DiskCache.randomFile.write(buffer.array, index, 24, 1527067022);
			} catch (Exception e) {
			}

		}
	}
}
